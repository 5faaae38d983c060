package com.bravador.ai.browser

import android.content.ClipboardManager
import android.content.Context
import android.os.Message
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import com.bravador.ai.CopyBrowserLinkReference
import com.bravador.ai.HrefMessageCallback
import com.bravador.ai.OpenLinkInNewTabReference
import com.bravador.ai.WebViewLongClickListener
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * B8: a long press on a link hands its (normalized) URL to the link menu, other presses are left to
 * the page, an image link's href arrives by message, the menu's copy puts the link on the clipboard and its
 * "open in new tab" selects a new tab on the link.
 */
@RunWith(RobolectricTestRunner::class)
class B8LinkLongPressTest {
    @Test
    fun longPressedLinkIsOfferedAndCopied() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val webView = WebView(activity)
        var menuUrl: String? = null
        val listener = WebViewLongClickListener { url -> menuUrl = url as String }

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, " https://example.com/a?x=1&amp;y=2 "))
        assertTrue(listener.onLongClick(webView))
        assertEquals("https://example.com/a?x=1&y=2", menuUrl)

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null))
        assertFalse(listener.onLongClick(webView))

        menuUrl = null
        val answer = Message().apply { data = bundleOf("url" to "javascript:void(0)", "src" to "https://img.example.com/p.png") }
        HrefMessageCallback { url -> menuUrl = url as String }.handleMessage(answer)
        assertEquals("https://img.example.com/p.png", menuUrl)
        HrefMessageCallback { url -> menuUrl = url as String }.handleMessage(Message().apply { data = bundleOf("url" to "mailto:a@example.com") })
        assertEquals("https://img.example.com/p.png", menuUrl)

        var notice: String? = null
        CopyBrowserLinkReference(activity) { notice = it }.invoke("https://example.com/a?x=1&y=2")
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://example.com/a?x=1&y=2", clip.getItemAt(0).text.toString())
        assertEquals("已复制", notice)

        val browser = HomeWebBrowserState(listOf(HomeWebBrowserTab.activate("t1", "https://example.com/")), "t1", false)
        var opened: HomeWebBrowserState? = null
        val openInNewTab = OpenLinkInNewTabReference(browser, { notice = it }) { opened = it }
        openInNewTab("https://example.com/a?x=1&y=2")
        assertEquals(listOf("https://example.com/", "https://example.com/a?x=1&y=2"), opened!!.tabs.map { it.url })
        assertEquals("https://example.com/a?x=1&y=2", opened!!.selectedTab.url)
        opened = null
        openInNewTab("   ")
        assertEquals(null, opened)
        assertEquals("请输入有效的网页链接", notice)
    }
}
