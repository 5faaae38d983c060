package com.bravador.ai.chat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.multichat.allNodes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C8 through the chat screen: a reply's 删除 opens the picker with it selected; confirming deletes it here and on the server. */
@RunWith(RobolectricTestRunner::class)
class C8DeleteFromScreenTest {
    @Test
    fun deletesPickedReply() {
        val token = signIn("13900000081")
        val controller = newController()
        val state = runBlocking { controller.sendAndAwait(token, "第一轮") }
        val screen = ChatScreenHarness(controller, token)
        // Each row's last action keeps its width (the row scrolls sideways), not squeezed to nothing at the screen's edge.
        val deletes = screen.allNodes().filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "删除" } }
        assertTrue(deletes.size == 2 && deletes.all { it.size.width > 0 })
        screen.click("删除")
        screen.click("删除 1 条消息")
        val kept = state.messages.dropLast(1).map { it.id }
        assertEquals(kept, screen.pumpUntil { it.messages.size == kept.size }.messages.map { it.id })
        assertTrue("删除 1 条消息" !in screen.texts())
        runBlocking { controller.openSession(token, state.sessionId!!).join() }
        assertEquals(kept, controller.uiState.value.messages.map { it.id })
    }

    /** The conversation was deleted elsewhere (another device): its message's deletion is refused, the toast says why and the messages stay. */
    @Test
    fun refusedDeletionKeepsTheMessages() {
        val token = signIn("13918193230")
        val controller = newController()
        val state = runBlocking { controller.sendAndAwait(token, "别处删掉的对话") }
        runBlocking { newController().deleteSession(token, state.sessionId!!).join() }
        val screen = ChatScreenHarness(controller, token)
        screen.click("删除")
        screen.click("删除 1 条消息")
        screen.waitForText("会话不存在")
        assertTrue(screen.texts().toString(), "会话不存在" in screen.texts())
        assertEquals(state.messages.map { it.id }, controller.uiState.value.messages.map { it.id })
    }
}
