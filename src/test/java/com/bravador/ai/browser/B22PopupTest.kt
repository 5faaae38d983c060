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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * B22: a pop-up (window.open, target=_blank) from the portal page is a window that only hands its first address on and
 * closes: a user's pop-up goes to a new native tab with the click's measured fields, an automatic one is refused, and a
 * pop-up is only routed while the portal shows.
 */
@RunWith(RobolectricTestRunner::class)
class B22PopupTest {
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

        // The pop-up window starts loading its address: that is handed on and the window is closed.
        fun popup(url: String, gesture: Boolean): ShadowWebView {
            val transport = webView.WebViewTransport()
            assertTrue(shadow.webChromeClient.onCreateWindow(webView, false, gesture, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
            val window = shadowOf(transport.webView)
            window.webViewClient.onPageStarted(transport.webView, url, null)
            return window
        }
        val story = popup("https://news.example/story", gesture = true)
        assertTrue(story.lastEvaluatedJavascript.replace("\\/", "/").contains("take(\"https://news.example/story\")"))
        story.lastEvaluatedJavascriptCallback.onReceiveValue("{\"entry_id\":\"portal.ai_news\"}")
        assertEquals(listOf("https://news.example/story" to "{\"entry_id\":\"portal.ai_news\"}"), opened)

        // Refused pop-ups never ask for the click.
        assertNull(popup("https://ads.example/", gesture = false).lastEvaluatedJavascript)
        visible.value = false
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertNull(popup("https://news.example/later", gesture = true).lastEvaluatedJavascript)
        assertEquals(1, opened.size)
    }
}
