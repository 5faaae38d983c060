package com.bravador.ai.chat

import app.constants.AppConstants
import com.bravador.ai.webcontext.WebPageChatContextFactory
import com.bravador.ai.webcontext.WebPageContextSnapshot
import com.bravador.ai.webcontext.WebPageContextStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C22: a captured page goes with the question picked from the chat screen's page suggestions, and the reply is about it. */
@RunWith(RobolectricTestRunner::class)
class C22AskAboutPageTest {
    @Test
    fun asksAboutTheCurrentPage() {
        val token = signIn("13900000022")
        val controller = newController()
        val markdown = "# 城市骑行指南\n\n骑行前检查刹车。戴好头盔。夜间打开车灯。"
        val snapshot = WebPageContextSnapshot("snap1", "tab1", "https://www.ride.example/guide", "https://www.ride.example/guide", "城市骑行指南",
            null, emptyList(), markdown, markdown.length, false, "h", 1, 0L, WebPageContextStats(5, 0, 0, 0, 3))
        val payload = WebPageChatContextFactory.create(snapshot)
        controller.attachWebPageContext(payload)
        assertEquals("https://www.ride.example/guide", controller.uiState.value.input.webPageContextReference?.sourceUrl)

        // The empty chat about the page offers its questions (ChatWebContextStartPanel); a pick is sent with the page.
        val screen = ChatScreenHarness(controller, token)
        assertTrue("可以基于当前网页" in screen.texts())
        val question = screen.texts().first { it in AppConstants.summaryPrompts }
        screen.click(question)
        val state = screen.pumpUntil { it.messages.size == 2 && !it.isGenerating && it.messages.none { m -> m.generating } }
        assertEquals(question, state.messages[0].content)
        val reply = state.messages.last().content
        assertTrue(reply, reply.startsWith("基于网页「城市骑行指南」"))
        assertTrue(reply, "戴好头盔" in reply)
    }
}
