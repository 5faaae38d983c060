/*
 * Chooses the city scope for a shopping chat request as a JSON object, either mode city with a
 * city_id or mode nationwide. A city id stored in preferences is returned first; otherwise the
 * resolver checks location access, reads the device location within 12 seconds, gets a city
 * catalog (passed in, or from the geocoder lambda called with the prompt) and matches the location
 * against its cities. The cached city is checked again after each suspending step, so one saved
 * meanwhile takes over. Any failure except cancellation ends in the fallback: the cached city,
 * else nationwide.
 */
package com.bravador.ai.shopping

import com.bravador.ai.review.AppReviewStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class ShoppingChatLocationResolver(
    val location: ShoppingNativeLocationService,
    val preferences: AppReviewStore,
    val locationEnabledCheck: suspend () -> Boolean,
    val geocoder: suspend (String) -> ProductSearchResult,
) {
    // A city cached in preferences always wins over one derived from the device location.
    suspend fun resolve(
        prompt: String,
        cityCatalog: ShoppingFeedCityCatalog?,
    ): JsonObject {
        cachedCity()?.let { return it }
        return try {
            // Falls back only when permission is missing and the enabled check also fails; either
            // one passing lets the location read go ahead.
            if (
                !location.hasLocationPermission() &&
                !locationEnabledCheck.invoke()
            ) {
                return fallback()
            }
            val reading = withTimeoutOrNull(12_000) {
                readLocation()
            }
            cachedCity()?.let { return it }
            val location = reading ?: return fallback()
            // A geocoder result whose value is not a city catalog leaves the catalog null, so
            // matching gets an empty list.
            val catalog = cityCatalog ?: geocoder(prompt).value as? ShoppingFeedCityCatalog
            cachedCity()?.let { return it }
            val city = findMatchingCity(location, catalog?.cities.orEmpty())
            if (city == null) {
                fallback()
            } else {
                buildJsonObject {
                    put("mode", JsonPrimitive("city"))
                    put("city_id", JsonPrimitive(city.id))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            fallback()
        }
    }

    fun cachedCity(): JsonObject? {
        val cityId = preferences.prefs.getString(
            "shopping.feed.meituan.city.v1",
            null,
        )
        if (cityId.isNullOrBlank()) return null
        return buildJsonObject {
            put("mode", JsonPrimitive("city"))
            put("city_id", JsonPrimitive(cityId))
        }
    }

    private fun fallback(): JsonObject =
        cachedCity() ?: buildJsonObject { put("mode", JsonPrimitive("nationwide")) }
}
