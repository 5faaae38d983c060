/*
 * Connects the page in the WebView to native actions. injectBootstrap gives each top-level
 * document a fresh token and the bridge context, and registerListener attaches a web message
 * listener named BravadorActionBridgeNative that passes messages to BridgeMessageListener.
 * dispatch turns a method name into a callback and wraps the result in an ok or error envelope.
 * pendingRequests, sequence and documentToken are reset together on every bootstrap and on
 * unregister.
 */
package com.bravador.ai.home.webbrowser

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashSet
import java.util.UUID
import com.bravador.ai.home.webbrowser.WebTranslationParser as EnvelopeAccess

class BravadorActionBridge(
    private val webView: WebView,
    internal val context: BravadorActionBridgeContext,
    internal val isActive: () -> Boolean,
    private val onSkillsOpen: () -> Unit,
    private val onNavigateBack: () -> Boolean,
    private val onShare: () -> Boolean,
) {
    /**
     * A LinkedHashSet keeps insertion order and drops duplicate ids.
     */
    internal val pendingRequests = LinkedHashSet<String>()
    internal var ready = true
    internal var sequence = 0L
    internal var documentToken: String? = null
    private var isListenerRegistered = false

    // The portal page's exposure measurement; HomeWebViewClient clears it when a new page starts.
    var instanceId: String? = null
    val reportedEntries = HashSet<String>()
    var lastTickAt = 0L

    // Only trusted pages receive a fresh document token and the bootstrap script.
    fun injectBootstrap(url: String?) {
        // Clearing the token here means a rejected page never keeps the previous page's token.
        if (!BridgeAllowlist.isTrustedUrl(url)) {
            documentToken = null
            return
        }
        // A new random token is made on each bootstrap, and the sequence starts again at zero.
        documentToken = UUID.randomUUID().toString()
        sequence = 0L
        pendingRequests.clear()
        val bootstrap = JSONObject()
            .put("version", 1)
            .put("context", context.wireValue)
            .put("documentToken", documentToken)
            .toString()
        // The script returns early in subframes, so only the top window gets the global and the
        // ready event. The bootstrap JSON is inlined as an object literal.
        webView.evaluateJavascript(
            """
                (function(){
                  if (window !== window.top) return;
                  window.__BRAVADOR_ACTION_BRIDGE_BOOTSTRAP__ = $bootstrap;
                  window.dispatchEvent(new CustomEvent('bravador-action-bridge-ready', { detail: $bootstrap }));
                })();
            """.trimIndent(),
            null,
        )
    }

    fun registerListener(): Boolean {
        // Repeated calls return true without adding a second listener.
        if (isListenerRegistered) return true
        // The flag stays false on unsupported WebViews, so a later call can check again.
        if (!WebViewFeature.isFeatureSupported(
                WebViewFeature.WEB_MESSAGE_LISTENER,
            )
        ) return false
        WebViewCompat.addWebMessageListener(
            webView,
            "BravadorActionBridgeNative",
            setOf("*"),
            BridgeMessageListener(this),
        )
        isListenerRegistered = true
        return true
    }

    fun unregisterListener() {
        if (!isListenerRegistered) return
        WebViewCompat.removeWebMessageListener(
            webView, "BravadorActionBridgeNative",
        )
        isListenerRegistered = false
        // The same state that injectBootstrap resets is cleared here.
        pendingRequests.clear()
        documentToken = null
        sequence = 0L
    }

    /**
     * skills.open always reports presented true because its callback returns Unit, while back and
     * share report what their callbacks return. Any other name gets METHOD_NOT_SUPPORTED.
     */
    internal fun dispatch(requestId: String, method: String): String = when (method) {
        "bridge.getCapabilities" -> EnvelopeAccess.okEnvelope(
            requestId,
            JSONObject()
                .put("version", 1)
                .put("context", context.wireValue)
                .put("methods", JSONArray(BridgeAllowlist.allowedMethods(context))),
        )
        "navigation.back" -> EnvelopeAccess.okEnvelope(
            requestId, JSONObject().put("handled", onNavigateBack()),
        )
        "share.currentPage" -> EnvelopeAccess.okEnvelope(
            requestId, JSONObject().put("presented", onShare()),
        )
        "skills.open" -> {
            onSkillsOpen()
            EnvelopeAccess.okEnvelope(
                requestId, JSONObject().put("presented", true),
            )
        }
        else -> EnvelopeAccess.errorEnvelope(
            requestId, "METHOD_NOT_SUPPORTED", "Method is not supported",
        )
    }

}
