package com.bravador.ai.browser

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.typeIntoComposer
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B1: the home's web mode opens the browser screen, whose tab WebView loads the address typed in the bar (a main-frame
 * error shows with 重新加载, which reloads it); a page loads in the browser's WebView (Robolectric's shadow) with the session setup: first-party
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

    @Test
    fun homeWebModeLoadsTheAddressInTheTab() {
        signInAtHome("13800001201")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "网页")
        typeIntoComposer("https://news.example.com/b1")
        StartApp.click(controller, "前往")
        StartApp.settle()
        fun webViews(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        val page = webViews(controller.get().window.decorView).single()
        assertEquals("https://news.example.com/b1", shadowOf(page).lastLoadedUrl)

        // The page's finish (here after a redirect) puts the reached address into the tab and the home's address bar; it is
        // not loaded again.
        shadowOf(page).webViewClient.onPageFinished(page, "https://m.news.example.com/b1")
        StartApp.settle(10)
        assertTrue(StartApp.screenTexts(controller).toString(), "[edit] https://m.news.example.com/b1" in StartApp.screenTexts(controller))
        assertEquals("https://news.example.com/b1", shadowOf(page).lastLoadedUrl)
        assertEquals(1, webViews(controller.get().window.decorView).size)

        // A main-frame error shows in the tab (an embedded frame's does not); its 重新加载 reloads the page.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://m.news.example.com/b1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        }
        // An embedded frame's failure leaves the page shown.
        val frameRequest = object : WebResourceRequest by request { override fun isForMainFrame() = false }
        shadowOf(page).webViewClient.onReceivedError(page, frameRequest, error)
        StartApp.settle(10)
        assertFalse(StartApp.screenTexts(controller).toString(), "网页无法打开" in StartApp.screenTexts(controller))
        shadowOf(page).webViewClient.onReceivedError(page, request, error)
        StartApp.settle(10)
        assertTrue(StartApp.screenTexts(controller).toString(), "网页无法打开" in StartApp.screenTexts(controller))
        StartApp.click(controller, "重新加载")
        assertEquals(1, shadowOf(page).reloadInvocations)
        assertFalse("网页无法打开" in StartApp.screenTexts(controller))
    }

    /**
     * Back and forward follow the shown tab: back to a tab whose page has history from another tab left while its page
     * loads (that load finishes after the switch), system back goes back in the shown tab's page.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun backFollowsTheShownTab() {
        val home = HomeWebModePage("13918199101", "https://news.example.com/b1-back")
        val first = home.page
        fun shownWebView(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shownWebView(g.getChildAt(it)) } }
        // The first tab's page has history (it was navigated within), which its finished load reports.
        shadowOf(first).setCanGoBack(true)
        shadowOf(first).webViewClient.onPageFinished(first, first.url)
        StartApp.settle(2)
        // A second tab loads a page of its own, without history.
        home.tap("标签页")
        home.tap("新标签页")
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(home.root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString("https://other.example.com/b1-back"))
        StartApp.settle(10)
        home.tap("前往")
        val second = shownWebView(home.controller.get().window.decorView)!!
        assertTrue(second !== first)
        shadowOf(second).webViewClient.onPageStarted(second, second.url, null)
        StartApp.settle(2)
        // The grid shows the first tab again while the second tab's page loads; that load finishes after the switch.
        home.tap("标签页")
        home.tap("https://news.example.com/b1-back")
        shadowOf(second).webViewClient.onPageFinished(second, second.url)
        StartApp.settle(2)

        home.controller.get().onBackPressedDispatcher.onBackPressed()
        StartApp.settle(2)
        assertEquals(1, shadowOf(first).goBackInvocations)
        assertEquals(0, shadowOf(second).goBackInvocations)
    }
}
