package com.bravador.ai.browser

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.webbrowser.AndroidHomePortalWebView
import java.time.Duration
import org.robolectric.Robolectric
import android.webkit.WebView
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import com.bravador.ai.home.webbrowser.BravadorActionBridge
import com.bravador.ai.home.webbrowser.BravadorActionBridgeContext
import com.bravador.ai.home.webbrowser.BridgeMessageListener
import com.bravador.ai.home.webbrowser.HomePortalPresentation
import com.bravador.ai.home.webbrowser.PortalDisposeEffect
import com.bravador.ai.home.webbrowser.reloadPortal
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * B4: the portal start page loads with the session after sign-in; a trusted page gets a document token
 * and may call the portal's native actions, while a stale token, another origin, a browser-only
 * method and a too-quick repeat are refused; closing the portal drops the bridge and the WebView.
 */
@RunWith(RobolectricTestRunner::class)
class B4PortalBridgeTest {
    private class Replies : JavaScriptReplyProxy() {
        val messages = mutableListOf<JSONObject>()
        override fun postMessage(message: String) { messages += JSONObject(message) }
        override fun postMessage(arrayBuffer: ByteArray) {}
    }

    @Test
    fun trustedPageCallsNativeActions() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        var skillsOpened = 0
        val bridge = BravadorActionBridge(webView, BravadorActionBridgeContext.Portal, { true }, { skillsOpened++ }, { true }, { true })
        val listener = BridgeMessageListener(bridge)
        val page = "https://go.corvex.example/mobile-home?contract=1"
        val portalWebView = mutableStateOf<WebView?>(webView)
        val bridgeState = mutableStateOf<BravadorActionBridge?>(bridge)
        val presentation = mutableStateOf(HomePortalPresentation.Error)
        runBlocking {
            reloadPortal("tok-portal", "u7", true, page, portalWebView, mutableStateOf(false), mutableStateOf(null),
                mutableStateOf(null), presentation, mutableIntStateOf(0), bridgeState)
        }
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertEquals(HomePortalPresentation.Loading, presentation.value)
        bridge.injectBootstrap(page)
        val token = bridge.documentToken!!
        val replies = Replies()
        fun send(id: String, method: String, token: String, origin: String = "https://go.corvex.example"): JSONObject {
            val body = JSONObject().put("version", 1).put("id", id).put("method", method)
                .put("params", JSONObject()).put("documentToken", token)
            listener.onPostMessage(webView, WebMessageCompat(body.toString()), Uri.parse(origin), true, replies)
            return replies.messages.last()
        }
        fun JSONObject.error() = getJSONObject("error").getString("code")

        val methods = send("1", "bridge.getCapabilities", token).getJSONObject("result").getJSONArray("methods")
        assertEquals(listOf("bridge.getCapabilities", "skills.open"), List(methods.length()) { methods.getString(it) })
        assertTrue(send("2", "skills.open", token).getJSONObject("result").getBoolean("presented"))
        assertEquals(1, skillsOpened)
        assertEquals("RATE_LIMITED", send("3", "skills.open", token).error())
        assertEquals("UNAVAILABLE_IN_CONTEXT", send("4", "navigation.back", token).error())
        assertEquals("PAGE_CHANGED", send("5", "bridge.getCapabilities", "stale").error())
        assertEquals("NOT_AUTHORIZED", send("6", "bridge.getCapabilities", token, "https://other.example").error())
        assertEquals(1, skillsOpened)

        bridge.injectBootstrap("https://other.example/")
        assertNull(bridge.documentToken)

        PortalDisposeEffect(mutableStateOf({ _: WebView? -> }), bridgeState, portalWebView).dispose()
        assertNull(bridgeState.value)
        assertNull(portalWebView.value)
    }

    /** The shown portal whose page never finishes loading reports a "timeout" error after 5 s (it kept its spinner). */
    @Test
    fun visiblePortalLoadTimesOut() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val errors = mutableListOf<String>()
        activity.setContent {
            AndroidHomePortalWebView(
                isDark = false, isVisible = true, onOpenCurrentTab = { _, _ -> }, onOpenNewTab = { _, _ -> },
                onOpenSkills = {}, onLoadSuccess = {}, onLoadError = { errors += it }, onRetry = {}, topInsetPx = null, bottomInsetPx = 0,
                portalReloadKey = null, portalReloadUrl = null, onVisiblePortalPage = {}, onHiddenPortalPage = {},
                allowSyntheticPopup = false, modifier = Modifier,
            )
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf("timeout"), errors)
    }

    /**
     * From the home's web mode: the blank tab shows the portal start page; its link opens in that tab, its skills in
     * the skills sheet, and a pop-up's link (window.open on a tap) in a new tab.
     */
    @Test
    fun blankTabShowsThePortal() {
        signInAtHome("13800000404")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "网页")
        fun webViews(v: View = controller.get().window.decorView): List<WebView> = (v as? WebView)?.let(::listOf)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
        fun loaded(url: String) = webViews().filter { shadowOf(it).lastLoadedUrl == url }
        fun waitFor(url: String) = repeat(50) { if (loaded(url).isEmpty()) StartApp.settle(2) }
        val portalUrl = "https://portal.example/mobile-home?contract=1"
        waitFor(portalUrl)
        var portal = loaded(portalUrl).single()
        fun tap(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The page's skills entry opens the skills sheet over the browser.
        assertFalse("妙招" in StartApp.screenTexts(controller))
        shadowOf(portal).getJavascriptInterface("HomePortalBridge").let { it.javaClass.getMethod("openSkills").invoke(it) }
        StartApp.settle(10)
        assertTrue("妙招" in StartApp.screenTexts(controller))
        StartApp.click(controller, "关闭")

        // A tapped link is the portal's entry click (the page's measurement answers it), then the tab's page.
        assertTrue(shadowOf(portal).webViewClient.shouldOverrideUrlLoading(portal, tap("https://news.example.com/b4")))
        shadowOf(portal).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        waitFor("https://news.example.com/b4")
        assertEquals(1, loaded("https://news.example.com/b4").size)
        assertTrue(loaded(portalUrl).isEmpty())

        // A new tab shows the portal again; a pop-up it opens on a tap hands its link to a tab of its own.
        StartApp.click(controller, "标签页")
        StartApp.click(controller, "新标签页")
        waitFor(portalUrl)
        portal = loaded(portalUrl).single()
        val transport = portal.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        assertTrue(shadowOf(portal).webChromeClient.onCreateWindow(portal, false, true, message))
        val popup = transport.webView
        assertTrue(shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, tap("https://news.example.com/b4-popup")))
        shadowOf(portal).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        waitFor("https://news.example.com/b4-popup")
        assertEquals(1, loaded("https://news.example.com/b4-popup").size)
    }
}
