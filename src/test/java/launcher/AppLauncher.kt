package launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.lorsarel.privatechat.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.StubServer
import java.io.File

/**
 * Starts the app as its host would (README: `bash build/run-app.sh`): Robolectric builds
 * LorsarelApplication and launches MainActivity against the stand-in server (or the one given by
 * -Dlorsarel.apiBaseUrl), lets the screen settle, prints the texts and buttons on screen and writes
 * target/app-screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        if (System.getProperty("lorsarel.apiBaseUrl").isNullOrBlank()) StubServer.baseUrl
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val settleMs = (System.getProperty("lorsarel.settleSeconds") ?: "6").toLong() * 1000
            val end = System.currentTimeMillis() + settleMs
            while (System.currentTimeMillis() < end) {
                compose.waitForIdle()
                Thread.sleep(200)
            }
            printScreen(compose)
            val file = File("target/app-screen.png").absoluteFile
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("SCREENSHOT ${file.path}")
        }
    }

    private fun printScreen(nodes: SemanticsNodeInteractionsProvider) {
        // The merged tree holds a button's text on the button itself.
        nodes.onAllNodes(SemanticsMatcher("any node") { true }).fetchSemanticsNodes().forEach { node ->
            val text = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }
                ?: node.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString(" ")
            when {
                node.config.contains(SemanticsActions.OnClick) -> println("BUTTON " + (text ?: "(no label)"))
                !text.isNullOrBlank() -> println("TEXT   $text")
            }
        }
    }
}
