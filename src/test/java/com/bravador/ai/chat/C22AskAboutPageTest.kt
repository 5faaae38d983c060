package com.bravador.ai.chat

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.constants.AppConstants
import com.bravador.ai.HomeWebBrowserTouchContainer
import com.bravador.ai.browser.HomeWebModePage
import com.bravador.ai.webcontext.WebPageChatContextFactory
import com.bravador.ai.webcontext.WebPageContextSnapshot
import com.bravador.ai.webcontext.WebPageContextStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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
        assertEquals("https://www.ride.example/guide", payload.requestReference.metadata.sourceUrl)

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

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun asksAboutTheHomeWebModesPage() {
        val home = HomeWebModePage("13900000122", "https://www.ride.example/guide")
        val page = home.page
        shadowOf(page).webViewClient.onPageFinished(page, "https://www.ride.example/guide")
        // 更多 -> 就此网页提问 captures the tab's page; the chat sheet opens with it and offers the page's questions.
        home.tap("更多")
        home.tap("就此网页提问")
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(
            """{"ok":true,"title":"城市骑行指南","url":"https://www.ride.example/guide","contentMarkdown":"夜间打开车灯。"}""",
        )
        home.waitFor("可以基于当前网页")
        // The pick (the innermost clickable holding a question) is sent with the page.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun texts(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)
        val question = home.texts().first { it in AppConstants.summaryPrompts }
        nodes(home.root.semanticsOwner.unmergedRootSemanticsNode).last { SemanticsActions.OnClick in it.config && question in texts(it) }
            .config[SemanticsActions.OnClick].action!!()
        val reply = { home.texts().firstOrNull { it.startsWith("基于网页「城市骑行指南」") } }
        val deadline = System.currentTimeMillis() + 30_000 // the whole reply, also under a loaded machine
        while (reply()?.contains("夜间打开车灯") != true && System.currentTimeMillis() < deadline) home.layOut()
        assertTrue(home.texts().toString(), reply().orEmpty().contains("夜间打开车灯"))
        // Closing the page's tab in the grid closes its chat host and the sheet that shows it.
        home.tap("标签页")
        nodes(home.root.semanticsOwner.unmergedRootSemanticsNode).first { node ->
            node.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("关闭标签页") == true }
        }.config[SemanticsActions.OnClick].action!!()
        home.layOut()
        assertTrue(home.texts().toString(), reply() == null && "可以基于当前网页" !in home.texts())
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pinchOnTheHomeWebModesPageAsksAboutIt() {
        val home = HomeWebModePage("13918180022", "https://www.ride.example/night")
        // The pinch is turned on by the browser settings' home page switch (更多 -> 设置).
        home.tap("更多")
        home.tap("设置")
        home.tap("默认胶囊地址栏")
        home.controller.get().onBackPressedDispatcher.onBackPressed()
        home.layOut()
        val page = home.page
        shadowOf(page).webViewClient.onPageFinished(page, "https://www.ride.example/night")
        home.layOut()
        // Two fingers pinched together on the tab's page and released: the sheet chat opens with the page.
        val container = page.parent as HomeWebBrowserTouchContainer
        // The page fills its container and takes the touches on it, as a real WebView does (Robolectric's neither
        // measures itself nor takes touches).
        page.right = container.width
        page.bottom = container.height
        page.setOnTouchListener { _, _ -> true }
        val start = SystemClock.uptimeMillis()
        fun send(time: Long, action: Int, vararg xs: Float) {
            val ids = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 400f; pressure = 1f; size = 1f } }
            val event = MotionEvent.obtain(start, start + time, action, xs.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            container.dispatchTouchEvent(event)
            event.recycle()
        }
        send(0, MotionEvent.ACTION_DOWN, 60f)
        send(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60f, 360f)
        send(20, MotionEvent.ACTION_MOVE, 110f, 310f)
        send(30, MotionEvent.ACTION_MOVE, 160f, 260f)
        home.layOut()
        send(40, MotionEvent.ACTION_MOVE, 190f, 230f)
        send(50, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 195f, 225f)
        send(60, MotionEvent.ACTION_UP, 195f)
        home.layOut()
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(
            """{"ok":true,"title":"夜骑须知","url":"https://www.ride.example/night","contentMarkdown":"夜间打开车灯。"}""",
        )
        // The sheet chat is about the page: it offers the page's questions (as 就此网页提问 opens it).
        home.waitFor("可以基于当前网页")
    }

    /** A page question the home sends while the draft's picture still uploads lets that upload finish. */
    @Test
    fun homePageQuestionKeepsTheDraftsUpload() {
        val input = com.bravador.ai.homev2.input.HomeV2InputState()
        val shot = ChatAttachment("a1", "shot.png", ChatAttachmentKind.Image, "image/png", 8L, ChatAttachmentStatus.Uploading)
        input.updateState { it.copy(composer = it.composer.copy(attachments = listOf(shot))) }
        val done = kotlinx.coroutines.CompletableDeferred<ChatAttachment>()
        val upload = ChatAttachmentUpload("a1", "shot.png", ChatAttachmentKind.Image, "image/png", 8L, ByteArray(8))
        input.startUpload(upload, kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined)) { done.await() }
        val snapshot = WebPageContextSnapshot("snap2", "tab1", "https://www.ride.example/guide", "https://www.ride.example/guide", "城市骑行指南",
            null, emptyList(), "戴好头盔。", 5, false, "h", 1, 0L, WebPageContextStats(1, 0, 0, 0, 1))
        input.submitPayload("c1", WebPageChatContextFactory.create(snapshot))
        done.complete(shot.copy(status = ChatAttachmentStatus.Uploaded))
        assertEquals(ChatAttachmentStatus.Uploaded, input.uiState.value.composer.attachments.single().status)
    }
}
