package com.bravador.ai.browser

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.bravador.ai.home.webbrowser.AndroidHomePortalWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * B22: a pop-up (window.open, target=_blank) from a tab's page or from the portal page is a window that only hands its first
 * address on and closes, the opening page asked for the click's measured fields: from a tab it opens a new tab, from the
 * portal a new native tab with the click's fields; an automatic one is refused, and the portal routes a pop-up only
 * while it shows.
 */
@RunWith(RobolectricTestRunner::class)
class B22PopupTest {
    @Test
    fun tabPopupsOpenNewTabs() {
        val home = HomeWebModePage("13918192201", "https://news.example.com/b22")
        val page = home.page
        assertTrue(page.settings.supportMultipleWindows())
        fun popup(gesture: Boolean, url: String): WebView {
            val transport = page.WebViewTransport()
            val created = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
            assertTrue(shadowOf(page).webChromeClient.onCreateWindow(page, false, gesture, created))
            return transport.webView!!.also { shadowOf(it).webViewClient.onPageStarted(it, url, null) }
        }
        fun shown(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it)) } }

        // An automatic pop-up opens nothing and the opening page is not asked.
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(shadowOf(popup(gesture = false, "https://ads.example/")).wasDestroyCalled())
        assertEquals(script, shadowOf(page).lastEvaluatedJavascript)

        val window = popup(gesture = true, "https://news.example.com/b22/popup")
        assertTrue(shadowOf(window).wasDestroyCalled())
        assertTrue(shadowOf(page).lastEvaluatedJavascript.replace("\\/", "/").contains("take(\"https://news.example.com/b22/popup\")"))
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        home.layOut()
        val opened = shown(home.controller.get().window.decorView)!!
        assertTrue(opened !== page)
        assertEquals("https://news.example.com/b22/popup", shadowOf(opened).lastLoadedUrl)
    }

    @Test
    fun popupsOpenNativeTabs() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val visible = mutableStateOf(false)
        val opened = mutableListOf<Pair<String, String?>>()
        activity.setContent {
            AndroidHomePortalWebView(
                isDark = false, isVisible = visible.value, onOpenCurrentTab = { _, _ -> }, onOpenNewTab = { u, f -> opened += u to f },
                onOpenSkills = {}, onLoadSuccess = {}, onLoadError = {}, onRetry = {}, topInsetPx = null, bottomInsetPx = 0,
                portalReloadKey = null, portalReloadUrl = null, onVisiblePortalPage = {}, onHiddenPortalPage = {},
                allowSyntheticPopup = false, modifier = Modifier,
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val webView = find(activity.window.decorView)!!
        // Created hidden, the portal takes pop-ups as windows (the visible one follows target=_blank in place).
        assertTrue(webView.settings.supportMultipleWindows())
        visible.value = true
        // The shown portal's spinner draws frames for as long as the page loads: a bounded number of tasks.
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
        val shadow = shadowOf(webView)
        assertTrue(shadow.lastLoadedUrl.startsWith("https://portal.example/mobile-home"))

        // The pop-up window starts loading its address: that is handed on, the portal asked for the click, the window closed.
        fun popup(url: String, gesture: Boolean): ShadowWebView {
            val transport = webView.WebViewTransport()
            assertTrue(shadow.webChromeClient.onCreateWindow(webView, false, gesture, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
            val window = shadowOf(transport.webView)
            window.webViewClient.onPageStarted(transport.webView, url, null)
            return window
        }
        assertTrue(popup("https://news.example/story", gesture = true).wasDestroyCalled())
        assertTrue(shadow.lastEvaluatedJavascript.replace("\\/", "/").contains("take(\"https://news.example/story\")"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"entry_id\":\"portal.ai_news\"}")
        assertEquals(listOf("https://news.example/story" to "{\"entry_id\":\"portal.ai_news\"}"), opened)

        // Refused pop-ups never ask for the click.
        val asked = shadow.lastEvaluatedJavascript
        popup("https://ads.example/", gesture = false)
        visible.value = false
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
        popup("https://news.example/later", gesture = true)
        assertEquals(asked, shadow.lastEvaluatedJavascript)
        assertEquals(1, opened.size)
    }
}
