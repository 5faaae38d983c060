package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C9: a branch from a reply opens a new conversation that ends with that reply. */
@RunWith(RobolectricTestRunner::class)
class C9BranchConversationTest {
    @Test
    fun branchesFromReply() = runBlocking {
        val token = signIn("13900000009")
        val controller = newController()
        val firstReply = controller.sendAndAwait(token, "甲").messages[1]
        val source = controller.sendAndAwait(token, "乙")

        controller.forkFromMessage(token, firstReply.id)!!.join()
        val state = controller.uiState.value
        assertNotEquals(source.sessionId, state.sessionId)
        assertEquals(listOf("甲", firstReply.content), state.messages.map { it.content })
    }

    /** From the chat screen: a reply's 分支 opens a new conversation holding the turn. */
    @Test
    fun branchesFromTheScreen() {
        val token = signIn("13918187009")
        val controller = newController()
        val source = runBlocking { controller.sendAndAwait(token, "丙") }
        val screen = ChatScreenHarness(controller, token)
        screen.click("分支")
        val state = screen.pumpUntil { it.sessionId != source.sessionId && it.messages.size == 2 }
        assertNotEquals(source.sessionId, state.sessionId)
        assertEquals(source.messages.map { it.content }, state.messages.map { it.content })
    }

    /** The conversation was deleted elsewhere (another device): 分支 is refused, the toast says why and the chat stays as it was. */
    @Test
    fun refusedBranchStaysInTheChat() {
        val token = signIn("13918193231")
        val controller = newController()
        val source = runBlocking { controller.sendAndAwait(token, "别处删掉后分支") }
        runBlocking { newController().deleteSession(token, source.sessionId!!).join() }
        val screen = ChatScreenHarness(controller, token)
        screen.click("分支")
        screen.waitForText("会话不存在")
        assertTrue(screen.texts().toString(), "会话不存在" in screen.texts())
        val state = controller.uiState.value
        assertEquals(source.sessionId, state.sessionId)
        assertEquals(source.messages.map { it.id }, state.messages.map { it.id })
    }
}
