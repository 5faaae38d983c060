/*
 * Pairs a feed city with an optional location reading and builds JSON request parameters from
 * them.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ShoppingFeedPlace(val city: ShoppingFeedCity, val reading: ShoppingLocationReading? = null) {
    val requestParams: JsonObject get() = buildJsonObject {
        // With a reading, mode is nearby and the coordinates, accuracy and capture time are added,
        // marked as wgs84; without one, only mode city and city_id are sent.
        put("mode", if (reading != null) "nearby" else "city")
        put("city_id", city.id)
        if (reading != null) {
            put("latitude", reading.latitude)
            put("longitude", reading.longitude)
            put("accuracy", reading.accuracyM)
            put("captured_at", reading.fixedAtEpochSeconds)
            put("coordinate_system", "wgs84")
        }
    }
}
