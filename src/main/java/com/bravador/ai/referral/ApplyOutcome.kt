package com.bravador.ai.referral

internal fun kotlinx.serialization.json.JsonObject.applyOutcome(type: String, payload: kotlinx.serialization.json.JsonObject) {
    val decision = payload["decision"]?.let { k5.n.e(k5.n.j(it)) }
    // A "restrict" decision goes to e whatever the type, and nothing else is checked.
    if (decision == "restrict") {
        j3.c_2.e("InvitationEnvironment") { "$type $payload" }
        return
    }
    // A result whose reason is anything but "synced" also goes to e.
    if (type == "result") {
        val reason = payload["reason"]?.let { k5.n.e(k5.n.j(it)) }
        if (reason != "synced") {
            j3.c_2.e("InvitationEnvironment") { "$type $payload" }
            return
        }
    }
    j3.c_2.b("InvitationEnvironment") { "$type $payload" }
}
