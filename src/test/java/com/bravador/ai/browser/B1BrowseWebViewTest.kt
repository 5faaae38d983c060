package com.bravador.ai.browser

import android.webkit.WebView
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * B1: a page loads in the browser's WebView (Robolectric's shadow) with the session setup: first-party
 * headers only for the app's own hosts, the desktop user agent and client hints when asked for.
 */
@RunWith(RobolectricTestRunner::class)
class B1BrowseWebViewTest {
    @Test
    fun loadsPagesWithSessionHeaders() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        AndroidBravadorWebViewSession.configureWebView(webView)
        assertTrue(webView.settings.domStorageEnabled)

        val auth = mapOf("x-bravador-auth-state" to "authenticated")
        AndroidBravadorWebViewSession.loadUrlWithHeaders(webView, "https://web.app.example/page", auth, desktopModeEnabled = true)
        val shadow = shadowOf(webView)
        assertEquals("https://web.app.example/page", shadow.lastLoadedUrl)
        assertEquals("authenticated", shadow.lastAdditionalHttpHeaders["x-bravador-auth-state"])
        assertEquals("\"macOS\"", shadow.lastAdditionalHttpHeaders["sec-ch-ua-platform"])
        assertTrue(webView.settings.userAgentString.contains("Macintosh"))

        AndroidBravadorWebViewSession.loadUrlWithHeaders(webView, "https://other.example/", auth, desktopModeEnabled = false)
        assertEquals("https://other.example/", shadow.lastLoadedUrl)
        assertFalse(shadow.lastAdditionalHttpHeaders.orEmpty().containsKey("x-bravador-auth-state"))
        assertFalse(webView.settings.userAgentString.contains("Macintosh"))
    }
}
