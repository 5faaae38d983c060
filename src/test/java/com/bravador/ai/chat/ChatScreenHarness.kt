package com.bravador.ai.chat

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import com.bravador.ai.StartApp
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * ChatScreen over [controller] in a resumed activity, with the clicks and texts the chat screen tests read; [content],
 * when given, is shown in its place (another screen's sheets).
 */
internal class ChatScreenHarness(val controller: ChatController, token: String, content: (@Composable () -> Unit)? = null) {
    val activity: ComponentActivity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()

    init {
        activity.setContent { if (content != null) content() else ChatScreen(controller, { token }, onRequestLogin = {}) }
        pump()
    }

    /** Runs the main looper a little, then lays out what changed (a dialog's window gets no layout pass by itself here). */
    fun pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        roots().forEach { it.measureAndLayoutForTest() }
    }

    /** The compose roots of the screen, then those of the dialogs it shows (the template gallery). */
    private fun roots(): List<ViewRootForTest> {
        fun roots(v: View): List<ViewRootForTest> =
            if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap(::roots)
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    fun texts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Clicks the innermost clickable showing [label] (a sheet's item, not the scrim around it); [above]: that many rows up. */
    fun click(label: String, above: Int = 0) {
        nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .let { it[it.size - 1 - above] }.config[SemanticsActions.OnClick].action!!()
        pump()
    }

    /** Types [text] into the text field labelled [label]. */
    fun type(label: String, text: String) {
        nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.texts() }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        pump()
    }

    /** Clicks the link drawn in the text showing [label] (a markdown link: a clickable area without text over it). */
    fun clickLinkIn(label: String) {
        val text = nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } }.boundsInRoot
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().isEmpty() && text.contains(it.boundsInRoot.center) }
            .config[SemanticsActions.OnClick].action!!()
        pump()
    }

    /** Clicks the clickable described as [description] (an image card). */
    fun clickDescribed(description: String) {
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!()
        pump()
    }

    /** Sends the touch [action] (of a gesture that began at [downTime]) to the middle of the node described as [description], [dy] below it. */
    fun touch(description: String, action: Int, downTime: Long, dy: Float = 0f) {
        val node = nodes().last { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        val center = node.boundsInRoot.center
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, center.x, center.y + dy, 0)
        (roots().first() as View).dispatchTouchEvent(event)
        event.recycle()
        pump()
    }

    /** Pumps the main looper until [text] shows (30 s at most). */
    fun waitForText(text: String) {
        val deadline = System.currentTimeMillis() + 30_000
        while (text !in texts() && System.currentTimeMillis() < deadline) {
            pump()
            Thread.sleep(20)
        }
    }

    /** Pumps the main looper until the controller's state satisfies [done] (30 s at most). */
    fun pumpUntil(done: (ChatState) -> Boolean): ChatState {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done(controller.uiState.value) && System.currentTimeMillis() < deadline) {
            pump()
            Thread.sleep(20)
        }
        pump()
        return controller.uiState.value
    }
}
