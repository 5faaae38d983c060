package com.bravador.ai.referral

import com.bravador.ai.logging.AppLogger
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal fun kotlinx.serialization.json.JsonObject.applyOutcome(type: String, payload: kotlinx.serialization.json.JsonObject) {
    val decision = payload["decision"]?.let { it.jsonPrimitive.contentOrNull }
    // A "restrict" decision is logged as an error whatever the type, and nothing else is checked.
    if (decision == "restrict") {
        AppLogger.error("InvitationEnvironment") { "$type $payload" }
        return
    }
    // A result whose reason is anything but "synced" is also logged as an error.
    if (type == "result") {
        val reason = payload["reason"]?.let { it.jsonPrimitive.contentOrNull }
        if (reason != "synced") {
            AppLogger.error("InvitationEnvironment") { "$type $payload" }
            return
        }
    }
    AppLogger.debug("InvitationEnvironment") { "$type $payload" }
}
