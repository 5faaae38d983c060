package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C7: a past conversation is listed in the history and opens with its messages. */
@RunWith(RobolectricTestRunner::class)
class C7OpenPastConversationTest {
    @Test
    fun opensFromHistory() = runBlocking {
        val token = signIn("13900000007")
        val sent = newController().sendAndAwait(token, "怎么做红烧肉")

        val controller = newController()
        controller.loadHistory(token).join()
        val session = controller.uiState.value.history.sessions.single()
        assertEquals(sent.sessionId, session.id)
        controller.openSession(token, session.id).join()

        val state = controller.uiState.value
        assertEquals(session.id, state.sessionId)
        assertEquals(sent.messages.map { it.id to it.content }, state.messages.map { it.id to it.content })
    }
}
