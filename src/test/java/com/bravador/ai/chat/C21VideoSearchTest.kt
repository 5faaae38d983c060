package com.bravador.ai.chat

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.typeIntoComposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C21: "我要看：…" in the composer becomes a video search for the topic; other prompts stay chat. */
@RunWith(RobolectricTestRunner::class)
class C21VideoSearchTest {
    @Test
    fun parsesViewRequest() {
        assertEquals(VideoSearchIntent("猫咪 视频"), ChatPromptParser.parseViewRequest("【请帮我我要看：猫咪   视频！】"))
        assertNull(ChatPromptParser.parseViewRequest("我要看"))
        assertNull(ChatPromptParser.parseViewRequest("今天天气"))
    }

    /** The home chat's send hands the request to the browser: the search page in a tab, the keyword put into its search. */
    @Test
    fun homeComposerHandsTheSearchToTheBrowser() {
        signInAtHome("13800002121")
        val controller = StartApp.launch()
        StartApp.settle()
        typeIntoComposer("我要看：猫咪视频")
        StartApp.click(controller, "发送")
        StartApp.settle()
        fun webViews(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        val page = shadowOf(webViews(controller.get().window.decorView).single())
        assertEquals("https://go.webapp.example/entertainment", page.lastLoadedUrl)
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.contains("\"猫咪视频\""))
        // The page's search took the keyword: the route ends, nothing is tried again and no failure shows.
        val callback = page.lastEvaluatedJavascriptCallback
        callback.onReceiveValue("true")
        StartApp.settle(10)
        assertSame(callback, page.lastEvaluatedJavascriptCallback)
        assertFalse(StartApp.screenTexts(controller).toString(), "当前暂时无法搜索影视" in StartApp.screenTexts(controller))
    }
}
