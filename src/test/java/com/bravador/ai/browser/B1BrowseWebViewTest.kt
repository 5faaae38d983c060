package com.bravador.ai.browser

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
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
 * B1: the home's web mode opens the browser screen, whose tab WebView loads the address typed in the bar; a page loads in the browser's WebView (Robolectric's shadow) with the session setup: first-party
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
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString("https://news.example.com/b1"))
        StartApp.settle(10)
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
    }
}
