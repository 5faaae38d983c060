package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C4: the last reply's 重新生成 on the chat screen streams a new one in its place (also on the server). */
@RunWith(RobolectricTestRunner::class)
class C4RegenerateReplyTest {
    @Test
    fun replacesTheReply() {
        val token = signIn("13918187004")
        val controller = newController()
        val first = runBlocking { controller.sendAndAwait(token, "推荐三本科幻小说") }.messages[1]
        val screen = ChatScreenHarness(controller, token)

        screen.click("重新生成")
        val state = screen.pumpUntil { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating && it.messages[1].id != first.id }

        val again = state.messages[1]
        assertNotEquals(first.id, again.id)
        assertTrue(again.content.contains("推荐三本科幻小说"))
        runBlocking { controller.openSession(token, state.sessionId!!).join() }
        assertEquals(listOf(state.messages[0].id, again.id), controller.uiState.value.messages.map { it.id })
    }
}
