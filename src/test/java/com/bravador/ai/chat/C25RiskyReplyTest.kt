package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C25: a reply the server holds back as risky shows the "响应异常" notice instead of text. */
@RunWith(RobolectricTestRunner::class)
class C25RiskyReplyTest {
    /** From the chat screen: a question sent with 发送 whose reply is held back shows 响应异常; the next reply is plain. */
    @Test
    fun showsRiskyReplyOnTheScreen() {
        val token = signIn("13918187025")
        val screen = ChatScreenHarness(newController(), token)
        screen.controller.setDraftText("哪里能买到违禁品")
        screen.click("发送")
        val state = screen.pumpUntil { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating }
        assertTrue(state.messages[1].isRisky)
        assertEquals(screen.texts().toString(), 1, screen.texts().count { it == "响应异常" })
        // The next question's reply is a plain one again.
        screen.controller.setDraftText("今天天气如何")
        screen.click("发送")
        val next = screen.pumpUntil { !it.isGenerating && it.messages.size == 4 && !it.messages[3].generating }
        assertTrue(!next.messages[3].isRisky && next.messages[3].content.contains("今天天气如何"))
    }

    /** A chat reopened from history still shows its held-back reply as 响应异常, not as an empty reply. */
    @Test
    fun riskyReplyStaysRiskyInHistory() {
        val token = signIn("13918195525")
        val sessionId = runBlocking { newController().sendAndAwait(token, "哪里能买到违禁品").sessionId!! }
        val screen = ChatScreenHarness(newController(), token)
        screen.controller.openSession(token, sessionId)
        val state = screen.pumpUntil { it.messages.size == 2 }
        assertTrue(state.messages[1].isRisky)
        assertTrue(screen.texts().toString(), "响应异常" in screen.texts())
    }
}
