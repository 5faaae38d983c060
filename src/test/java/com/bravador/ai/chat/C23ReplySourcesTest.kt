package com.bravador.ai.chat

import com.bravador.ai.StartApp
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.sendFromComposer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowTexts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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

    /** A page sent without a length (chunked, as servers stream most pages) gives its title too. */
    @Test
    fun resolvesTheTitleOfAChunkedPage() = runBlocking {
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("<html><head><title>分块传输的页面</title></head><body>正文</body></html>".toByteArray()) }
        }
        server.start()
        try {
            assertEquals("分块传输的页面", ChatSourceTitleResolver.resolveTitle("http://127.0.0.1:${server.address.port}/page"))
        } finally {
            server.stop(0)
        }
    }

    /**
     * In the running app: 深度搜索 in the composer's plus sheet turns web search on; the reply shows its sources pill,
     * tapped, the sheet lists the pages; the chat reopened from the drawer keeps the pill.
     */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun opensTheSourcesSheetFromTheReply() {
        signInAtHome("13900000123")
        val app = StartApp.launch()
        StartApp.settle()
        StartApp.click(app, "添加附件")
        clickInWindows("深度搜索")
        sendFromComposer(app, "杭州周末天气")
        StartApp.click(app, "来源")
        StartApp.settle(10)
        assertTrue(windowTexts().toString(), windowTexts().containsAll(listOf("杭州周末天气 · 结果1", "杭州周末天气 · 结果2")))
        val reopened = StartApp.launch()
        StartApp.settle()
        openFromDrawer(reopened, "杭州周末天气")
        assertTrue(StartApp.screenTexts(reopened).toString(), "来源" in StartApp.screenTexts(reopened))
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
