package com.bravador.ai.chat.rendering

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
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * F1 through the chat screen: a streamed reply is drawn by the markdown renderer (its paragraphs as blocks of their
 * own, its numbered list with the list's markers) and the formula of a list item by the formula view.
 */
@RunWith(RobolectricTestRunner::class)
class F1ReplyMarkdownScreenTest {
    @Test
    fun drawsAReplyAsMarkdownWithItsFormula() {
        val token = signIn("13900000081")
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
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun tagged(tag: String) = nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        pump()

        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("\$\$x^{2}+1\$\$"))
        pump()
        fun SemanticsNode.allTexts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "发送" in it.allTexts() }
            .config[SemanticsActions.OnClick].action!!()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            pump()
            val state = controller.uiState.value
            if (!state.isGenerating && state.messages.size == 2 && !state.messages[1].generating) break
            Thread.sleep(20)
        }
        // The list may take a few frames to show the finished reply.
        repeat(50) { if ("它有 11 个字符。" !in texts()) pump() }
        val reply = controller.uiState.value.messages[1].content
        // The stand-in's reply: a paragraph echoing the prompt, a paragraph counting it, a list of its sentences.
        assertTrue(reply.contains("1. \$\$x^{2}+1\$\$"))
        val shown = texts()
        assertFalse(shown.contains(reply))
        assertTrue(shown.toString(), shown.contains("它有 11 个字符。"))
        assertTrue(tagged("chat_reply_markdown").isNotEmpty())
        // The list item's formula is laid out by the RaTeX engine and drawn by the formula view, after its marker.
        assertTrue(shown.contains("1."))
        val formula = tagged("chat_reply_formula").single()
        assertTrue(formula.size.width > 0 && formula.size.height > 0)
    }
}
