/*
 * Turns a raw response body into a checked result chosen by kind: 0 gives a city catalog, 1 and 2
 * give a product search page, 3 gives a success flag, and any other value gives an authorization
 * link or a promotion open URL. Each branch returns null when the decoded content fails its
 * checks, so callers receive Any? and must know which type their kind yields. Malformed input to
 * decodeFromString or parseToJsonElement throws rather than returning null, except inside the
 * runCatching around the URL check.
 */
package com.bravador.ai.shopping

import com.bravador.ai.matchesRegex
import com.bravador.ai.shopping.ProductSearchApi.FeedPromotionResponse
import java.net.URI
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// Parses a response body; [kind] selects the expected response format.
internal class ResponseParser(
    val client: ProductSearchApi,
    val kind: Int
) : (String) -> Any? {
    override fun invoke(s: String): Any? {
        return when (kind) {
            0 -> {
                val json = client.json.decodeFromString(ShoppingFeedCityCatalog.serializer(), s)
                val cities = json.cities
                // Rejects a blank version, fewer than 1 or more than 1,000 cities, or any id that
                // appears twice.
                if (json.version.isBlank() || cities.size !in 1..1_000 || cities.map { it.id }.distinct().size != cities.size) null else {
                    // Every city must pass: its id matches [A-Z2-7]{26}, and its name and province
                    // are non-blank and at most 80 characters each.
                    if (cities.all { city ->
                            matchesRegex("[A-Z2-7]{26}", city.id) && city.name.isNotBlank() &&
                                city.name.length <= 80 && city.province.isNotBlank() && city.province.length <= 80
                        }) json else null
                }
            }
            1 -> client.json.decodeFromString(ProductSearchPage.serializer(), s).takeIf { ShoppingLinks.isValidPage(it) }
            // Same checks as kind 1, but the page is also capped at 20 products.
            2 -> client.json.decodeFromString(ProductSearchPage.serializer(), s).takeIf { ShoppingLinks.isValidPage(it) && it.products.size <= 20 }?.let { result ->
                if (result.sourceModes.values.any { it == "curated" }) {
                    // listOfNotNull drops a null notice, so a null notice becomes the label alone.
                    // A notice "x" becomes the label, then " · ", then "x".
                    result.copy(notice = listOfNotNull("类目精选", result.notice).joinToString(" · "))
                } else {
                    result
                }
            }
            3 -> {
                val json = client.json.parseToJsonElement(s) as? JsonObject
                // Anything but a JSON object whose status is the string success yields null, never
                // false.
                if ((json?.get("status") as? JsonPrimitive)?.contentOrNull == "success") true else null
            }
            else -> {
                val json = client.json.parseToJsonElement(s) as? JsonObject
                if ((json?.get("action") as? JsonPrimitive)?.contentOrNull == "authorization_required") {
                    val authorizeUrl = (json?.get("authorize_url") as? JsonPrimitive)?.contentOrNull ?: return null
                    // The URI constructor throws on malformed text, and runCatching turns that
                    // into null.
                    runCatching {
                        val uri = URI(authorizeUrl)
                        authorizeUrl.takeIf {
                            // The path must match exactly, and the raw query must consist of
                            // nothing but one ticket parameter of 32 to 64 characters.
                            it.length <= 2048 && ShoppingLinks.safeHttpsUrl(it) != null &&
                                uri.path == "/api/commerce/play/savings/v1/jd/authorization/start" &&
                                uri.rawQuery?.matches("ticket=[A-Za-z0-9_-]{32,64}".toRegex()) == true
                        }
                    }.getOrNull()
                } else {
                    val result = client.json.decodeFromString(FeedPromotionResponse.serializer(), s)
                    // openUrl wins when it is present, and url is the fallback.
                    ShoppingLinks.promotionOpenUrl(result.openUrl ?: result.url)
                }
            }
        }
    }
}
