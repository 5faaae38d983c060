/*
 * Builds the JavaScript injected into referral pages, together with the origin check it relies on.
 * normalizeOrigin reduces a base URL to scheme, host and port, and returns null for any other
 * shape. buildInjectionScript combines that origin with the owner's data as JSON literals inside a
 * script that installs a webkit-style message handler. The handler turns page messages into clicks
 * on app deep links and forwards navigation messages to the BravadorReferralNavigation bridge.
 */
package com.bravador.ai.referral

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.URI

/**
 * Immutable activity allow-list injected into the trusted referral pages.
 */
object CouponReferralScripts {
    /**
     * Paths must match location.pathname exactly, with no prefix matching, so a trailing slash
     * does not match.
     */
    val allowedPaths = setOf(
        "/activity/coupon-referral/app",
        "/activity/coupon-referral/app/student",
    )
    /**
     * Spliced verbatim into page scripts here and in the preview's safe-top script, so it must
     * stay valid JSON.
     */
    val allowedPathsJson = JsonArray(allowedPaths.map { JsonPrimitive(it) })

    fun normalizeOrigin(baseUrl: String): String? {
        // runCatching turns a URISyntaxException from malformed input into null; the early returns
        // leave the whole function with null.
        return runCatching {
            val uri = URI(baseUrl.trimEnd('/'))
            val scheme = uri.scheme
            if (scheme !in setOf("http", "https")) return null
            if (uri.host.isNullOrBlank()) return null
            if (uri.rawUserInfo != null) return null
            if (uri.rawPath !in setOf("", "/")) return null
            if (uri.rawQuery != null || uri.rawFragment != null) return null
            // Reject ports outside the valid range and port 0.
            if (uri.port !in -1..65535 || uri.port == 0) return null
            // Rebuild the origin from scheme, host and port only.
            URI(scheme, null, uri.host, uri.port, null, null, null).toASCIIString()
        }.getOrNull()
    }

    /**
     * Returns null when the owner is invalid or its origin fails normalization; the preview then
     * injects a fallback script instead.
     */
    fun buildInjectionScript(owner: CouponReferralWebOwner): String? {
        if (!owner.isValid) return null
        val normalizedOrigin = normalizeOrigin(owner.origin) ?: return null
        // The page script checks this origin and these paths once on injection and again on every
        // postMessage, because the page may have navigated since.
        val target = buildJsonObject {
            put("origin", normalizedOrigin)
            put("paths", allowedPathsJson)
        }.toString()
        val designConfig = buildJsonObject {
            put("userId", owner.userId)
            put("supportsNewChat", true)
        }.toString()
        // JsonPrimitive.toString produces quoted, escaped JavaScript string literals, so these
        // values can be spliced into the script text as they are.
        val actionBase = JsonPrimitive("exampleapp://www.app.example/mobile/v1/coupon-referral/open").toString()
        val shareLink = JsonPrimitive(
            "app://www.app.example/mobile/v1/home/open?mode=chat&entry_key=coupon_referral&action=share",
        ).toString()
        // isValid already limits the nonce to a lowercase UUID, so it contains only hex digits and
        // hyphens.
        val encodedBridgeNonce = JsonPrimitive(owner.bridgeNonce).toString()
        // The script does nothing in frames or on other origins and paths. Its handler forwards
        // 'navigation' along with the current href. It accepts 'share' and the listed actions only
        // while user activation is active. It then clicks a temporary anchor: 'share' opens
        // shareLink in a new target, and any other action opens actionBase in the same frame. For
        // example, 'wallet' gives actionBase + "?action=wallet", and 'new-chat' also appends the
        // URI-encoded bridge_nonce.
        return """
            (() => {
                const target = $target;
                if (window.top !== window || location.origin !== target.origin || !target.paths.includes(location.pathname)) return;
                window.__bravadorReferralDesignConfig = $designConfig;
                window.__bravadorReferralNativeActions = true;
                const actionBase = $actionBase;
                const shareLink = $shareLink;
                const bridgeNonce = $encodedBridgeNonce;
                const actions = new Set(['wallet', 'desktop', 'savings', 'feedback', 'close', 'new-chat']);
                const handler = {
                    postMessage(message) {
                        if (!message || typeof message !== 'object' || typeof message.action !== 'string') return;
                        if (location.origin !== target.origin || !target.paths.includes(location.pathname) || window.top !== window) return;
                        const action = message.action;
                        if (action === 'navigation') {
                            window.BravadorReferralNavigation?.postMessage(JSON.stringify({...message, url: location.href}));
                            return;
                        }
                        if (action !== 'share' && !actions.has(action)) return;
                        if (action === 'new-chat' && window.__bravadorReferralDesignConfig?.supportsNewChat !== true) return;
                        if (navigator.userActivation?.isActive !== true) return;
                        const link = document.createElement('a');
                        link.href = action === 'share' ? shareLink : actionBase + '?action=' + action +
                            (action === 'new-chat' ? '&bridge_nonce=' + encodeURIComponent(bridgeNonce) : '');
                        link.target = action === 'share' ? '_blank' : '_self';
                        link.rel = 'noopener';
                        document.documentElement.appendChild(link);
                        link.click();
                        link.remove();
                    }
                };
                window.webkit = window.webkit || {};
                window.webkit.messageHandlers = window.webkit.messageHandlers || {};
                window.webkit.messageHandlers.bravadorReferralDesign = handler;
            })();
        """.trimIndent()
    }
}
