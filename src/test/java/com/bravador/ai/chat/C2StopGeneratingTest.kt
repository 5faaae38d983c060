package com.bravador.ai.chat

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C2: stopping a streaming reply cancels its run; the reply ends as Cancelled, cut short. */
@RunWith(RobolectricTestRunner::class)
class C2StopGeneratingTest {
    /** From the chat screen: 停止 during a streaming reply ends it as Cancelled, cut short, and the server keeps it so. */
    @Test
    fun stopsFromTheScreen() = runBlocking {
        val token = signIn("13918187002")
        val screen = ChatScreenHarness(newController(), token)
        val prompt = "请详细介绍一下黄河流域的地理和历史。".repeat(60)
        screen.controller.setDraftText(prompt)
        screen.click("发送")
        screen.pumpUntil { it.messages.getOrNull(1)?.content.orEmpty().isNotEmpty() }
        screen.click("停止")
        val state = screen.pumpUntil { !it.isGenerating && it.messages.none { m -> m.generating } }
        assertEquals(ChatMessageStatus.Cancelled, state.messages[1].subMessages.filterIsInstance<ChatSubMessage>().last().status)
        assertTrue(state.messages[1].content.length < prompt.length)
        // The server kept the cut reply as cancelled (it ends the run at its next chunk after the command).
        val reopened = newController()
        var stored: ChatSubMessage? = null
        var attempts = 0
        while (stored?.status != ChatMessageStatus.Cancelled && attempts++ < 40) {
            if (attempts > 1) delay(50)
            reopened.openSession(token, state.sessionId!!).join()
            stored = reopened.uiState.value.messages.last().subMessages.filterIsInstance<ChatSubMessage>().last()
        }
        assertEquals(ChatMessageStatus.Cancelled, stored?.status)
    }
}
