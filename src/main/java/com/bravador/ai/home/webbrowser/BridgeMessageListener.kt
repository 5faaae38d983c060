/*
 * Receives JSON messages posted from page script and runs them through a fixed sequence of origin,
 * frame, context, format, token and allowlist checks. Each message gets exactly one reply through
 * the reply proxy: either an error envelope or the result of the bridge's dispatch. State lives on
 * the shared bridge: pendingRequests holds accepted ids to catch duplicates, sequence holds the
 * time of the last rate-counted action, and documentToken ties a request to the current page.
 */
package com.bravador.ai.home.webbrowser

import android.net.Uri
import android.os.SystemClock
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.home.webbrowser.BridgeAllowlist.allowedMethods
import com.bravador.ai.home.webbrowser.BridgeAllowlist.isTrustedUrl
import com.bravador.ai.home.webbrowser.WebTranslationParser.errorEnvelope
import com.bravador.ai.home.webbrowser.WebTranslationParser.portOf
import org.json.JSONException
import org.json.JSONObject

/** JS 消息入口，校验来源、页面令牌和方法后交给 bridge 执行。 */
internal class BridgeMessageListener(
    val bridge: BravadorActionBridge,
) : WebViewCompat.WebMessageListener {
    /**
     * Rejected requests are answered and logged without touching bridge state. Only a request that
     * passes every check is added to pendingRequests, and only one that is not rate-limited moves
     * sequence.
     */
    @Throws(JSONException::class)
    override fun onPostMessage(
        view: WebView, message: WebMessageCompat, sourceOrigin: Uri,
        isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy,
    ) {
        val pendingRequests = bridge.pendingRequests
        val raw = message.data ?: ""
        val origin = sourceOrigin.toString()
        // Size is measured in UTF-8 bytes, not characters, so 3,000 CJK characters take 9,000
        // bytes and exceed the 8,192-byte cap. The id has not been parsed yet, so the envelope
        // carries an empty id.
        if (raw.toByteArray(Charsets.UTF_8).size > 8 * 1024) {
            replyProxy.postMessage(
                errorEnvelope("", "INVALID_REQUEST", "Request is too large")
            ); return
        }
        // A parse failure yields null, and the envelope again has an empty id because no id could
        // be read.
        val request = runCatching { JSONObject(raw) }.getOrNull()
            ?: return replyProxy.postMessage(
                errorEnvelope("", "INVALID_REQUEST", "Request is not valid JSON")
            )
        val id = request.optString("id")
        val paramsValue = request.opt("params")
        // A missing version becomes -1 and fails the version check below.
        val version = request.optInt("version", -1)
        val method = request.optString("method")
        val paramsObject = paramsValue as? JSONObject
        val hasParams = paramsObject != null
        // This is true only for a params object with no keys; when params is absent or not an
        // object, it evaluates null == 0, which is false.
        val paramsEmpty = paramsObject?.length() == 0
        val token = request.optString("documentToken")
        val currentUrl = view.url
        // The page's current URL and the posting origin must agree on scheme, host and port
        // (compared via portOf). Any exception while parsing counts as a mismatch.
        val webUrl = runCatching {
            val page = Uri.parse(currentUrl)
            val source = Uri.parse(origin)
            page.scheme == source.scheme && page.host == source.host
                && portOf(page) == portOf(source)
        }.getOrDefault(false)
        // The first failing check decides the reply, so order matters: a subframe request with a
        // bad version is reported as NOT_AUTHORIZED, not UNSUPPORTED_VERSION.
        val decision = when {
            !webUrl -> Reject("NOT_AUTHORIZED", "source_document_mismatch")
            !isTrustedUrl(currentUrl) -> Reject("NOT_AUTHORIZED", "origin_mismatch")
            !isMainFrame -> Reject("NOT_AUTHORIZED", "subframe")
            !(bridge.ready && bridge.isActive()) -> Reject("NOT_AUTHORIZED", "inactive_context")
            version != 1 -> Reject("UNSUPPORTED_VERSION", "unsupported_version")
            id.isBlank() || id.length > 64 || method.length > 64 ->
                Reject("INVALID_REQUEST", "invalid_identifier")
            // params must be present and be an empty object: {} passes, while a missing params, a
            // non-object value or {"a":1} is rejected.
            !hasParams || !paramsEmpty -> Reject("INVALID_REQUEST", "invalid_params")
            bridge.documentToken == null || token != bridge.documentToken ->
                Reject("PAGE_CHANGED", "stale_generation")
            id in pendingRequests -> Reject("DUPLICATE_REQUEST", "duplicate_id")
            // A method the Browser context allows but the current context does not is reported as
            // UNAVAILABLE_IN_CONTEXT; any other unlisted method is METHOD_NOT_SUPPORTED.
            method !in allowedMethods(bridge.context) -> {
                val known = method in allowedMethods(BravadorActionBridgeContext.Browser)
                Reject(
                    if (known) "UNAVAILABLE_IN_CONTEXT" else "METHOD_NOT_SUPPORTED",
                    if (known) "context_method" else "unknown_method"
                )
            }
            else -> AllowMethodAction(method)
        }
        if (decision !is AllowMethodAction) {
            val reject = decision as Reject
            AppLogger.info(
                "BravadorActionBridge",
                ActionClosure("reject", bridge, method, reject.reason)
            )
            // The reason string goes only to the log; the page sees a fixed text for each code,
            // and NOT_AUTHORIZED falls to the else branch.
            val message = when (reject.code) {
                "UNSUPPORTED_VERSION" -> "Bridge version is not supported"
                "INVALID_REQUEST" -> "Request is invalid"
                "PAGE_CHANGED" -> "Page has changed"
                "DUPLICATE_REQUEST" -> "Request has already been handled"
                "UNAVAILABLE_IN_CONTEXT" -> "Action is unavailable in the current context"
                "METHOD_NOT_SUPPORTED" -> "Method is not supported"
                else -> "Request is not authorized"
            }
            return replyProxy.postMessage(errorEnvelope(id, reject.code, message))
        }
        // Keeps the id set below 64 before adding a new id, removing whatever firstOrNull returns
        // each time; the break ends the loop if no element comes back.
        while (pendingRequests.size >= 64) {
            pendingRequests.firstOrNull()?.let(pendingRequests::remove) ?: break
        }
        // The id is recorded before the rate check, so a rate-limited id is already pending, and
        // resending it gets DUPLICATE_REQUEST.
        pendingRequests.add(id)
        val now = SystemClock.elapsedRealtime()
        val stableMethod = decision.method
        // Actions other than bridge.getCapabilities must be at least 600 ms apart: with sequence
        // 10,000 and now 10,450, the gap is 450 and the call is rejected. A sequence of 0 means no
        // earlier action, so the first one always passes.
        if (stableMethod != "bridge.getCapabilities" && bridge.sequence > 0L &&
            now - bridge.sequence < 600L
        ) {
            AppLogger.info(
                "BravadorActionBridge",
                ActionClosure("reject", bridge, stableMethod, "rate_limited")
            )
            return replyProxy.postMessage(
                errorEnvelope(id, "RATE_LIMITED", "Action was triggered too quickly")
            )
        }
        // Capability queries neither count toward the interval nor reset it.
        if (stableMethod != "bridge.getCapabilities") bridge.sequence = now
        // An exception from dispatch becomes a NATIVE_ERROR envelope instead of escaping to the
        // WebView, and the allow entry below is logged in both cases.
        val result = runCatching { bridge.dispatch(id, stableMethod) }
            .getOrElse {
                AppLogger.error(
                    "BravadorActionBridge", it,
                    ActionClosure("error", bridge, stableMethod, "native_error")
                )
                errorEnvelope(id, "NATIVE_ERROR", "Native action failed")
            }
        AppLogger.info(
            "BravadorActionBridge",
            ActionClosure("allow", bridge, stableMethod, "accepted")
        )
        replyProxy.postMessage(result)
    }

}
