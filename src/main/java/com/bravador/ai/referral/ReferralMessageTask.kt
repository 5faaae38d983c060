/*
 * Validates one raw page message on the WebView's thread and reports the resulting navigation
 * state to the bridge. The current URL must still pass the availability check, and the message's
 * "url" field must equal the loaded URL. After that, onResult always receives either a
 * CouponReferralNavigationState or null for any malformed or invalid message.
 */
package com.bravador.ai.referral

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ReferralMessageTask(
    val bridge: ReferralJsBridge,
    val message: String,
) : Runnable {
    override fun run() {
        val bridge = bridge
        val message = message
        // The check is repeated here because the loaded page can change between postMessage and
        // this task running.
        if (!bridge.availabilityCheck(bridge.webView.url.orEmpty())) return
        val sourceUrl = runCatching {
            Json.parseToJsonElement(message).jsonObject["url"]?.jsonPrimitive?.contentOrNull
        }.getOrNull()
        // Only accept messages posted by the page that is currently loaded
        if (sourceUrl != bridge.webView.url) return

        // Invalid messages still reach onResult as null, so the listener sees failures too.
        bridge.onResult(
            runCatching {
                if (message.length > 1024) return@runCatching null
                val root = Json.parseToJsonElement(message).jsonObject
                val view = root["view"]?.jsonPrimitive?.contentOrNull
                    ?.takeIf {
                        // Only these seven view names pass; any other name, or a missing view,
                        // gives null.
                        it in setOf("home", "progress", "records", "rewards", "previewEvents", "detail", "rules")
                    } ?: return@runCatching null
                val loading = root["loading"]?.jsonPrimitive ?: return@runCatching null
                // loading must be a JSON boolean. The string "true" is rejected, while
                // {"view":"rules","loading":false} yields view "rules" with loading false.
                if (loading.isString) return@runCatching null
                val isLoading = loading.booleanOrNull ?: return@runCatching null
                CouponReferralNavigationState(view = view, loading = isLoading)
            }.getOrNull()
        )
    }
}
