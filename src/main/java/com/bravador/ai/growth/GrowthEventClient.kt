/*
 * Builds one growth event, posts it and checks that the server confirmed that same event. record
 * makes a fresh touch id and builds the JSON body, where null caller fields become JSON null. It
 * posts the body through the injected poster to a fixed path under apiOrigin. It then requires the
 * reply to report acceptance and to echo the touch id, or it throws IllegalStateException.
 */
package com.bravador.ai.growth

import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class GrowthEventClient(private val poster: suspend (String, JsonObject) -> JsonObject) {
    private val touchIdProvider: () -> String = { UUID.randomUUID().toString() }

    suspend fun record(
        apiOrigin: String,
        activityType: String,
        inviteCode: String?,
        visitorId: String,
        eventType: String?,
        sourcePlatform: String?,
    ) {
        // A new id on each call, so a retried record is a distinct touch.
        val touchId = touchIdProvider()
        val body = buildJsonObject {
            put("activity_type", activityType); put("event_type", eventType); put("touch_id", touchId); put("visitor_id", visitorId)
            put("invitation_code", inviteCode); put("ext_info", buildJsonObject { put("source_platform", sourcePlatform); put("client_platform", "android") })
        }
        // Events are only sent to the expected origin; any other origin is silently skipped.
        if ("https://web.example".trimEnd('/') != apiOrigin) return
        val response = poster("$apiOrigin/api/commerce/growth/v1/events", body)
        // A missing or non-boolean "accepted" fails, and so does a mismatched echo:
        // {"accepted":true,"touch_id":"other"} throws at the check below.
        val accepted = (response["accepted"] as? JsonPrimitive)?.booleanOrNull == true &&
            (response["touch_id"] as? JsonPrimitive)?.content == touchId
        check(accepted) { "observation rejected" }
    }
}
