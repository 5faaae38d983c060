package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C4: regenerating a reply streams a new one in its place. */
@RunWith(RobolectricTestRunner::class)
class C4RegenerateReplyTest {
    @Test
    fun replacesTheReply() = runBlocking {
        val token = signIn("13900000004")
        val controller = newController()
        val first = controller.sendAndAwait(token, "推荐三本科幻小说").messages[1]

        controller.regenerate(token, first.id)
        val state = controller.awaitState { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating && it.messages[1].id != first.id }

        val again = state.messages[1]
        assertNotEquals(first.id, again.id)
        assertTrue(again.content.contains("推荐三本科幻小说"))
        controller.openSession(token, state.sessionId!!).join()
        assertEquals(listOf(state.messages[0].id, again.id), controller.uiState.value.messages.map { it.id })
    }
}
