package com.bravador.ai.browser

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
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
}
