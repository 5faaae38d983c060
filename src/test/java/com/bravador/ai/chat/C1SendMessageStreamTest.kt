package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1: a message is sent and the reply streams into an assistant message. */
@RunWith(RobolectricTestRunner::class)
class C1SendMessageStreamTest {
    @Test
    fun streamsTheReply() = runBlocking {
        val token = signIn("13900000001")
        val controller = newController()
        val streamed = mutableListOf<String>()
        controller.setDraftText("北京明天会下雨吗")
        controller.sendMessage(token)
        val state = controller.awaitState { s ->
            s.messages.getOrNull(1)?.content?.takeIf { it.isNotEmpty() }?.let { streamed += it }
            !s.isGenerating && s.messages.size == 2 && !s.messages[1].generating
        }

        assertNotNull(state.sessionId)
        assertEquals(ChatMessageRole.User, state.messages[0].role)
        assertEquals("北京明天会下雨吗", state.messages[0].content)
        val reply = state.messages[1]
        assertEquals(ChatMessageRole.Assistant, reply.role)
        assertTrue(reply.content.contains("北京明天会下雨吗"))
        assertTrue("reply grew in several steps", streamed.distinct().size > 2)
        assertFalse(reply.id.startsWith(ChatController.LOCAL_PREFIX))
        assertEquals("", state.input.text)
    }

    @Test
    fun rejectsEmptyAndTooLongInput() {
        val controller = newController()
        controller.setDraftText("   ")
        assertEquals(null, controller.sendMessage("token"))
        assertEquals("请输入内容后再发送", controller.uiState.value.toastEvent?.message)
        controller.setDraftText("字".repeat(ChatController.MAX_INPUT_LENGTH + 1))
        controller.sendMessage("token")
        assertEquals("输入不能超过2万字", controller.uiState.value.toastEvent?.message)
        assertTrue(controller.uiState.value.messages.isEmpty())
    }
}
