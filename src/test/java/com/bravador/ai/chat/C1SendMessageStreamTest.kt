package com.bravador.ai.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1 rules: empty and over-long input is refused before anything is sent (the send itself: C1ChatScreenTest). */
@RunWith(RobolectricTestRunner::class)
class C1SendMessageStreamTest {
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
