package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.lorsarel.privatechat.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.StubServer
import java.io.File

/**
 * Starts the app as its host would (README: `bash build/run-app.sh`): Robolectric builds
 * LorsarelApplication and launches MainActivity against the stand-in server (or the one given by
 * -Dlorsarel.apiBaseUrl), lets the screen settle, plays the user's steps given in -Dlorsarel.steps
 * (`click:Text;hold:Text;button:3;type:Field label=value;pick:/path/file;allow:;...`), prints the texts and buttons on screen and writes
 * target/app-screen.png. A step that fails prints `FAILED` with its reason and fails the run. Not a
 * test: surefire runs it only when asked by name.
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
                try {
                    when (kind.trim()) {
                        // A text or a content description; a button without either is tapped by its place.
                        "click" -> compose.onAllNodes(hasText(arg, substring = true) or hasContentDescription(arg, substring = true))[0].performClick()
                        "hold" -> compose.onAllNodes(hasText(arg, substring = true), useUnmergedTree = true)[0].performTouchInput { longClick() }
                        "button" -> compose.onAllNodes(hasClickAction()).let { buttons ->
                            val count = buttons.fetchSemanticsNodes().size
                            val place = arg.trim().toInt().let { if (it < 0) count + it else it }
                            check(place in 0 until count) { "no button at $arg of $count" }
                            buttons[place].performClick()
                        }
                        "type" -> arg.split('=', limit = 2).let { (label, value) ->
                            compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(value)
                        }
                        // Answers the picker the last step opened with this file.
                        "pick" -> scenario.onActivity { activity ->
                            val request = shadowOf(activity).nextStartedActivityForResult ?: error("no picker is open")
                            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg.trim()))))
                        }
                        // Allows what the open permission request asks for, as the user would in the system dialog.
                        "allow" -> scenario.onActivity { activity ->
                            val request = shadowOf(activity).nextStartedActivityForResult ?: error("no permission was asked for")
                            val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: error("no permission was asked for")
                            shadowOf(activity.application).grantPermissions(*names)
                            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
                        }
                        else -> error("unknown step")
                    }
                    settle(settleMs)
                } catch (e: Throwable) {
                    println("FAILED $step: " + e.message?.lines()?.filter { it.isNotBlank() }?.joinToString(" "))
                    throw e
                }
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
        var place = 0
        nodes.onAllNodes(SemanticsMatcher("any node") { true }).fetchSemanticsNodes().forEach { node ->
            val text = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }
                ?: node.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString(" ")
            when {
                node.config.contains(SemanticsActions.OnClick) -> println("BUTTON ${place++} " + (text ?: "(no label)"))
                !text.isNullOrBlank() -> println("TEXT   $text")
            }
        }
    }
}
