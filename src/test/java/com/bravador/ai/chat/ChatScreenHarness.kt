package com.bravador.ai.chat

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** ChatScreen over [controller] in a resumed activity, with the clicks and texts the chat screen tests read. */
internal class ChatScreenHarness(val controller: ChatController, token: String) {
    val activity: ComponentActivity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()

    init {
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}) }
        pump()
    }

    fun pump() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun nodes(): List<SemanticsNode> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    fun texts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Clicks the innermost clickable showing [label] (a sheet's item, not the scrim around it). */
    fun click(label: String) {
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        pump()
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
