package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C8: the selected messages are deleted from the conversation, also on the server. */
@RunWith(RobolectricTestRunner::class)
class C8DeleteMessagesTest {
    @Test
    fun deletesSelected() = runBlocking {
        val token = signIn("13900000008")
        val controller = newController()
        val firstTurn = controller.sendAndAwait(token, "第一轮").messages.map { it.id }
        val state = controller.sendAndAwait(token, "第二轮")

        controller.deleteMessages(token, firstTurn)!!.join()
        val kept = state.messages.drop(2).map { it.id }
        assertEquals(kept, controller.uiState.value.messages.map { it.id })
        controller.openSession(token, state.sessionId!!).join()
        assertEquals(kept, controller.uiState.value.messages.map { it.id })
    }
}
