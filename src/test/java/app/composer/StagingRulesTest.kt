/*
 * Runs picked files through uriLoaderCoroutine and checks what it returns. Each file is put into
 * PickedFilesProvider under a name, a declared type and its bytes, and the returned Uri is staged
 * with a kind number. The test then checks either the ReadyResult's draft or the ErrorResult's
 * message.
 */
package app.composer

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.conversation.sync.PickedFilesProvider
import app.conversation.sync.uriLoaderCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The staging rules of picked files: the type mapping and the files that are refused. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StagingRulesTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun provider() {
        // Robolectric creates the provider and registers it under the authority "picked" before
        // each test, so it exists before any file is registered or staged.
        Robolectric.setupContentProvider(PickedFilesProvider::class.java, "picked")
    }

    private fun pick(name: String, type: String, bytes: ByteArray) = PickedFilesProvider.register(context, name, type, bytes)

    /**
     * uriLoaderCoroutine is a suspend function, so runBlocking waits for its result on the test
     * thread.
     */
    private fun stage(kind: Int, uri: Uri) = runBlocking { uriLoaderCoroutine(kind, context, uri) }

    @Test
    fun svgAndHtmlAreSentAsBinaryOtherTypesKeepTheirsAndUnreadableFilesAreRefused() {
        val svg = stage(0, pick("logo.svg", "image/svg+xml", "<svg/>".toByteArray())) as ReadyResult
        // The declared type is upper case here, yet it is sent as octet-stream like the SVG, so
        // the mapping ignores case.
        val html = stage(0, pick("halaman.html", "TEXT/HTML", "<p>".toByteArray())) as ReadyResult
        val pdf = stage(0, pick("surat.pdf", "application/pdf", "%PDF".toByteArray())) as ReadyResult
        assertEquals(listOf("application/octet-stream", "application/octet-stream", "application/pdf"), listOf(svg, html, pdf).map { it.draft.mimeType })
        // The size is 6 because "<svg/>" is six bytes. The name and extension are kept even though
        // the MIME type is replaced.
        assertEquals(listOf("logo.svg", "svg", "FILE", 6L), listOf(svg.draft.fileName, svg.draft.file.extension, svg.draft.type, svg.draft.sizeBytes))
        // The name has no extension and the type is generic, yet kind 2 comes back as VIDEO with
        // video/mp4 and an mp4 file.
        val video = stage(2, pick("klip", "application/octet-stream", ByteArray(64) { 1 })) as ReadyResult
        assertEquals(listOf("VIDEO", "video/mp4", "mp4"), listOf(video.draft.type, video.draft.mimeType, video.draft.file.extension))
        // A zero-byte file is refused rather than staged.
        assertEquals("Ukuran file melebihi batas maksimal 100 MB atau tidak dapat diakses.", (stage(0, pick("kosong.txt", "text/plain", ByteArray(0))) as ErrorResult).message)
        // With kind 1, bytes that are not an image are refused even though the declared type is
        // image/jpeg.
        assertEquals("Gambar tidak dapat diproses atau melebihi batas 4,8 MB.", (stage(1, pick("rusak.jpg", "image/jpeg", "bukan gambar".toByteArray())) as ErrorResult).message)
    }
}
