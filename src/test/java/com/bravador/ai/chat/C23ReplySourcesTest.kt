package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C23: a cited page's title, fetched for the reply sources sheet; a title that only repeats the host counts as none. */
@RunWith(RobolectricTestRunner::class)
class C23ReplySourcesTest {
    @Test
    fun resolvesCitedPageTitles() = runBlocking {
        val token = signIn("13900000023")
        val controller = newController()
        suspend fun cite(html: String): String {
            val bytes = html.toByteArray()
            val id = "p" + html.hashCode()
            controller.addAttachment(token, ChatAttachmentUpload(id, "$id.html", ChatAttachmentKind.Document, "text/html", bytes.size.toLong(), bytes)).join()
            val fileId = controller.uiState.value.input.attachments.first { it.id == id }.reference!!.fileId!!
            return controller.resolveFileReference(token, fileId).value as String
        }
        val page = cite("<html><head><title> 季度财报解读 </title></head><body>正文</body></html>")
        assertEquals("季度财报解读", ChatSourceTitleResolver.resolveTitle(page))
        assertNull(ChatSourceTitleResolver.resolveTitle(cite("<title>cos.stand-in.example</title>")))
    }

    /** A web-searched reply shows its sources pill; tapped, the sheet lists the pages; a reopened chat keeps it. */
    @Test
    fun opensTheSourcesSheetFromTheReply() {
        val token = signIn("13900000123")
        val screen = ChatScreenHarness(newController(), token)
        val controller = screen.controller
        controller.toggleWebSearch(true)
        controller.setDraftText("杭州周末天气")
        controller.sendMessage(token)
        val sent = screen.pumpUntil { !it.isGenerating && it.messages.getOrNull(1)?.generating == false }
        screen.waitForText("来源")
        screen.click("来源")
        screen.waitForText("杭州周末天气 · 结果2")
        assertTrue(screen.texts().toString(), "杭州周末天气 · 结果1" in screen.texts())
        controller.startNewChat(false)
        controller.openSession(token, sent.sessionId!!)
        screen.pumpUntil { s -> s.messages.any { m -> m.subMessages.any { it.searchResults.isNotEmpty() } } }
        screen.waitForText("来源")
        assertTrue(screen.texts().toString(), "来源" in screen.texts())
    }

    /** A source tapped in the sheet opens its page through the screen's link opener. */
    @Test
    fun opensASourceFromTheSheet() {
        val token = signIn("13918195523")
        val controller = newController()
        val opened = mutableListOf<String>()
        val screen = ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = {}, onOpenLink = { opened += it }) }
        controller.toggleWebSearch(true)
        controller.setDraftText("成都美食")
        controller.sendMessage(token)
        screen.pumpUntil { !it.isGenerating && it.messages.getOrNull(1)?.generating == false }
        screen.waitForText("来源")
        screen.click("来源")
        screen.waitForText("成都美食 · 结果2")
        screen.click("成都美食 · 结果2")
        val deadline = System.currentTimeMillis() + 10_000
        while (opened.isEmpty() && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertEquals(listOf("https://web.app.example/search/2?q=" + java.net.URLEncoder.encode("成都美食", "UTF-8")), opened)
        // The sheet is closed first, so the chat is not left under it.
        screen.pump()
        assertTrue(screen.texts().toString(), "成都美食 · 结果2" !in screen.texts())
    }
}
