package com.bravador.ai.browser

import android.content.ClipboardManager
import android.content.Context
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.bravador.ai.HrefMessageCallback
import com.bravador.ai.OpenLinkInNewTabReference
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView

/**
 * B8: in the home's web mode a long press on a link in the tab's page opens the link menu with its (normalized) URL: 复制链接
 * puts it on the clipboard, 后台打开 adds a tab and keeps the page shown, 新标签页打开 shows it in a new tab; other presses are
 * left to the page. An image link's href arrives by message.
 */
@RunWith(RobolectricTestRunner::class)
class B8LinkLongPressTest {
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun longPressedLinkInATabOpensTheLinkMenu() {
        val home = HomeWebModePage("13918190801", "https://news.example.com/b8")
        val page = home.page
        val link = "https://news.example.com/b8/story?x=1&y=2"
        fun longPress(type: Int, extra: String?): Boolean {
            shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
            return shadowOf(page).onLongClickListener.onLongClick(page).also { home.layOut() }
        }
        assertFalse(longPress(WebView.HitTestResult.EDIT_TEXT_TYPE, null))
        assertFalse("复制链接" in home.texts())

        assertTrue(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, " https://news.example.com/b8/story?x=1&amp;y=2 "))
        home.tap("复制链接")
        val clip = (home.controller.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
        assertTrue("已复制" in home.texts())
        assertFalse("复制链接" in home.texts())

        fun shown(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it)) } }
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://news.example.com/b8/later")
        home.tap("后台打开")
        assertTrue(shown(home.controller.get().window.decorView) === page)
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link)
        home.tap("新标签页打开")
        val opened = shown(home.controller.get().window.decorView)!!
        assertTrue(opened !== page)
        assertEquals(link, shadowOf(opened).lastLoadedUrl)
        // The grid holds all three tabs.
        home.tap("标签页")
        assertEquals(home.texts().toString(), 3, home.texts().count { it == "[desc] 关闭标签页" })
    }

    @Test
    fun imageLinkHrefAndInvalidLinks() {
        var menuUrl: String? = null
        val answer = Message().apply { data = bundleOf("url" to "javascript:void(0)", "src" to "https://img.example.com/p.png") }
        HrefMessageCallback { url -> menuUrl = url as String }.handleMessage(answer)
        assertEquals("https://img.example.com/p.png", menuUrl)
        HrefMessageCallback { url -> menuUrl = url as String }.handleMessage(Message().apply { data = bundleOf("url" to "mailto:a@example.com") })
        assertEquals("https://img.example.com/p.png", menuUrl)

        var notice: String? = null
        val browser = HomeWebBrowserState(listOf(HomeWebBrowserTab.activate("t1", "https://example.com/")), "t1", false)
        var opened: HomeWebBrowserState? = null
        OpenLinkInNewTabReference(browser, { notice = it }) { opened = it }("   ")
        assertEquals(null, opened)
        assertEquals("请输入有效的网页链接", notice)
    }
}
