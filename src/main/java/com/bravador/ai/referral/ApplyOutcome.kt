package com.bravador.ai.referral

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal fun kotlinx.serialization.json.JsonObject.applyOutcome(type: String, payload: kotlinx.serialization.json.JsonObject) {
    val decision = payload["decision"]?.let { it.jsonPrimitive.contentOrNull }
    // A "restrict" decision goes to e whatever the type, and nothing else is checked.
    if (decision == "restrict") {
        j3.c_2.e("InvitationEnvironment") { "$type $payload" }
        return
    }
    // A result whose reason is anything but "synced" also goes to e.
    if (type == "result") {
        val reason = payload["reason"]?.let { it.jsonPrimitive.contentOrNull }
        if (reason != "synced") {
            j3.c_2.e("InvitationEnvironment") { "$type $payload" }
            return
        }
    }
    j3.c_2.b("InvitationEnvironment") { "$type $payload" }
}
