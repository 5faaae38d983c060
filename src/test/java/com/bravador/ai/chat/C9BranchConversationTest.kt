package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
}
