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
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1 through the chat screen: text typed in the composer is sent with its button; the reply streams in and is listed. */
@RunWith(RobolectricTestRunner::class)
class C1ChatScreenTest {
    @Test
    fun sendsFromTheComposer() {
        val token = signIn("13900000031")
        val controller = newController()
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}) }
        fun pump() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun nodes(): List<SemanticsNode> {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return all(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        fun click(label: String) = nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        pump()

        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("上海周末有什么展览"))
        pump()
        assertEquals("上海周末有什么展览", controller.uiState.value.input.text)
        // The reply's text as each streamed piece arrives (the screen is polled more slowly than the pieces come).
        val streamed = java.util.Collections.synchronizedList(mutableListOf<String>())
        val watch = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            controller.uiState.collect { s -> s.messages.getOrNull(1)?.content?.takeIf { it.isNotEmpty() }?.let { streamed += it } }
        }
        click("发送")
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            pump()
            val state = controller.uiState.value
            if (!state.isGenerating && state.messages.size == 2 && !state.messages[1].generating) break
            Thread.sleep(20)
        }
        pump()
        watch.cancel()
        val sent = controller.uiState.value
        assertEquals(ChatMessageRole.User to "上海周末有什么展览", sent.messages[0].role to sent.messages[0].content)
        assertTrue(sent.sessionId != null && !sent.messages[1].id.startsWith(ChatController.LOCAL_PREFIX))
        assertTrue("reply grew in several steps", streamed.distinct().size > 2)
        val reply = sent.messages[1].content
        assertTrue(reply.contains("上海周末有什么展览"))
        val shown = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        // The reply is drawn in blocks: its first paragraph is one of them.
        assertTrue(shown.contains(reply.substringBefore("\n\n")))
        assertTrue(shown.contains("重新生成"))
        assertEquals("", controller.uiState.value.input.text)
    }

    /** A question sent once the sign-in has lapsed (401, no refresh): login is asked, the reply says why and the question stays. */
    @Test
    fun refusedTurnSaysWhyAndAsksForLogin() {
        val controller = newController()
        var loginAsked = false
        val screen = ChatScreenHarness(controller, "expired") { ChatScreen(controller, { "expired" }, onRequestLogin = { loginAsked = true }) }
        loginAsked = false
        controller.setDraftText("过期后的问题")
        screen.click("发送")
        screen.waitForText("登录已过期，请重新登录")
        val texts = screen.texts()
        assertTrue(texts.toString(), "登录已过期，请重新登录" in texts && "过期后的问题" in texts)
        assertTrue(loginAsked)
        assertTrue(!controller.uiState.value.isGenerating)
    }
}
