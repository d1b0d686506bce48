package launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
 * -Dlorsarel.apiBaseUrl), lets the screen settle, plays the user's steps given in -Dlorsarel.steps
 * (`click:Text;type:Field label=value;...`), prints the texts and buttons on screen and writes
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
            settle(settleMs)
            System.getProperty("lorsarel.steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
                val (kind, arg) = step.split(':', limit = 2)
                println("STEP   $step")
                when (kind.trim()) {
                    "click" -> compose.onAllNodes(hasText(arg, substring = true))[0].performClick()
                    "type" -> arg.split('=', limit = 2).let { (label, value) ->
                        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(value)
                    }
                }
                settle(settleMs)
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

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            compose.waitForIdle()
            Thread.sleep(200)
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
