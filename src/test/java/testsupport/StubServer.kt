package testsupport

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the stand-in backend (stubs/server) once per test JVM on a free loopback port, as the
 * README says, and points the app at it: `lorsarel.apiBaseUrl` and the JVM trust store for the
 * certificate the server makes. Robolectric loads test classes once per sandbox, so the running
 * server is found again through the system property.
 */
object StubServer {
    private const val URL_PROPERTY = "lorsarel.apiBaseUrl"
    private const val STARTED_PROPERTY = "lorsarel.test.stubServer"

    /** The server's `/v1` base URL; starts the server on first use. */
    val baseUrl: String
        @Synchronized get() {
            System.getProperty(STARTED_PROPERTY)?.let { System.setProperty(URL_PROPERTY, it); return it }
            val root = File(System.getProperty("user.dir"))
            val certDir = File(root, "target/stub-cert")
            val process = ProcessBuilder("node", "stubs/server/server.js", "--port", "0", "--cert-dir", certDir.path)
                .directory(root).redirectErrorStream(true).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy(); process.waitFor(5, TimeUnit.SECONDS) })
            val reader = process.inputStream.bufferedReader()
            val line = generateSequence { reader.readLine() }.firstOrNull { it.startsWith("LISTENING ") }
                ?: error("stand-in server did not start")
            Thread { reader.forEachLine { } }.apply { isDaemon = true }.start()
            System.setProperty("javax.net.ssl.trustStore", File(certDir, "truststore.p12").path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            val url = line.removePrefix("LISTENING ").trim()
            System.setProperty(STARTED_PROPERTY, url)
            System.setProperty(URL_PROPERTY, url)
            return url
        }

    /** Points the app at a loopback port where nothing listens. */
    fun pointAtNothing() {
        System.setProperty(URL_PROPERTY, "https://127.0.0.1:9/v1")
    }
}
