package com.bravador.ai.shopping

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.net.URI
import java.security.MessageDigest

internal class ProductSearchHttpApi(
    private val httpClient: HttpClient,
    private val baseUrl: () -> String,
    private val json: Json = ShoppingApiJson,
) {
    suspend fun fetchFeed(
        token: String,
        selection: ShoppingFeedSelection,
        cursor: String? = null,
    ): HttpResponse {
        // trimEnd stops a base URL ending in "/" from producing "//api". baseUrl is read on every
        // call, so a changed value applies to the next request.
        val requestUrl = baseUrl().trimEnd('/') + "/api/v0/mobile/savings/products/feed"
        // The Meituan feed takes a JSON body via POST; the other channels use query parameters.
        return if (selection.channel == "meituan") {
            httpClient.post(requestUrl) {
                bearerAuth(token)
                header("x-bravador-client-platform", "android")
                accept(ContentType.Application.Json)
                contentType(ContentType.Application.Json)
                setBody(buildJsonObject {
                    // A continuation page sends only the cursor. Channel, sort and location are
                    // sent only on the first page, so the cursor must carry that state.
                    if (cursor != null) put("cursor", JsonPrimitive(cursor))
                    else {
                        put("channel", JsonPrimitive(selection.channel))
                        put("sort", JsonPrimitive(selection.sort))
                        // Throws IllegalArgumentException when a Meituan first page is requested
                        // without a place. Continuation pages never read the place.
                        put("location", requireNotNull(selection.place).requestParams)
                    }
                }.toString())
            }
        } else {
            httpClient.get(requestUrl) {
                bearerAuth(token)
                header("x-bravador-client-platform", "android")
                accept(ContentType.Application.Json)
                // The high-commission category of "all" is requested from the jd channel.
                val backendChannel = if (selection.channel == "all" && selection.category == "high_commission") "jd" else selection.channel
                parameter("channel", backendChannel)
                parameter("category", selection.category)
                if (cursor != null) parameter("cursor", cursor)
            }
        }
    }

    suspend fun fetchFeedCities(token: String): HttpResponse = httpClient.get(
        "${baseUrl().trimEnd('/')}/api/v0/mobile/savings/products/feed/cities"
    ) {
        bearerAuth(token)
        header("x-bravador-client-platform", "android")
        accept(ContentType.Application.Json)
    }

    /**
     * Same endpoint and body shape as promotionResult with native false and no verifier.
     */
    suspend fun feedPromotion(
        token: String,
        purchaseToken: String,
    ): HttpResponse = httpClient.post(
        "${baseUrl().trimEnd('/')}/api/v0/mobile/savings/products/promotion"
    ) {
        bearerAuth(token)
        header("x-bravador-client-platform", "android")
        accept(ContentType.Application.Json)
        contentType(ContentType.Application.Json)
        setBody(
            json.encodeToString(
                PromotionRequest.serializer(),
                PromotionRequest(purchaseToken, null, null),
            ),
        )
    }

    suspend fun promotionResult(
        token: String,
        purchaseToken: String,
        native: Boolean,
        verifier: String? = null,
    ): HttpResponse = httpClient.post(
        "${baseUrl().trimEnd('/')}/api/v0/mobile/savings/products/promotion"
    ) {
        bearerAuth(token)
        header("x-bravador-client-platform", "android")
        accept(ContentType.Application.Json)
        contentType(ContentType.Application.Json)
        // The SHA-256 digest is 32 bytes, so a verifier is sent as 64 lowercase hex characters. A
        // null verifier leaves that field null, and native adds "app".
        setBody(
            json.encodeToString(
                PromotionRequest.serializer(),
                PromotionRequest(
                    purchaseToken,
                    if (native) "app" else null,
                    // Hex-encoded SHA-256 of the verifier.
                    verifier?.let { value ->
                        MessageDigest.getInstance("SHA-256")
                            .digest(value.toByteArray())
                            .joinToString("") { "%02x".format(it) }
                    },
                ),
            ),
        )
    }

    suspend fun finishAuthorization(
        token: String,
        state: String,
        code: String,
        verifier: String,
    ): HttpResponse = httpClient.post(
        "${baseUrl().trimEnd('/')}/api/v0/mobile/savings/products/jd/authorization/finish"
    ) {
        // This call allows 45 seconds to finish, overriding the client's default timeout for this
        // request only.
        timeout {
            requestTimeoutMillis = 45_000
        }
        // Builds the same bearer header that bearerAuth produces elsewhere. Unlike the other
        // calls, no Accept header is set.
        header(HttpHeaders.Authorization, "Bearer $token")
        header("x-bravador-client-platform", "android")
        contentType(ContentType.Application.Json)
        setBody(json.encodeToString(FinishRequest.serializer(), FinishRequest(state, code, verifier)))
    }

    suspend fun searchProducts(
        token: String,
        query: String?,
        cursor: String?,
        filters: ProductSearchFilters,
        scope: SearchEndpoint,
    ): HttpResponse {
        val requestUrl = "${baseUrl().trimEnd('/')}${scope.path}"
        return if (scope is MeituanSearchRequest) {
            httpClient.post(requestUrl) {
                bearerAuth(token)
                header("x-bravador-client-platform", "android")
                accept(ContentType.Application.Json)
                contentType(ContentType.Application.Json)
                setBody(
                    buildJsonObject {
                        // As in the Meituan feed, a cursor replaces all other fields rather than
                        // adding to them.
                        if (cursor != null) {
                            put("cursor", JsonPrimitive(cursor))
                        } else {
                            put("category", JsonPrimitive(scope.category))
                            put("location", scope.place.requestParams)
                            // Throws when the chosen sort has no localApiValue, but only on the
                            // first page. Cursor pages skip this check.
                            put("sort", JsonPrimitive(requireNotNull(filters.sort.localApiValue)))
                            query?.let { put("q", JsonPrimitive(it)) }
                        }
                    }.toString(),
                )
            }
        } else {
            httpClient.get(requestUrl) {
                bearerAuth(token)
                header("x-bravador-client-platform", "android")
                accept(ContentType.Application.Json)
                // Ktor skips a null parameter value, so a null query omits "q" entirely.
                parameter("q", query)
                parameter("sort", filters.sort.apiValue)
                if (scope == ProductSearchAll.All) {
                    // Without a platform filter, "all" is sent.
                    parameter("platform", filters.platform ?: "all")
                    header("X-Bravador-Meituan-Search", "1")
                }
                if (cursor != null) parameter("cursor", cursor)
            }
        }
    }
}

/**
 * The shopping calls' JSON: fields the app does not know are skipped, nulls may be left out, and
 * the wire's snake_case keys (observed_at, amount_text, ...) fill the camelCase properties.
 */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
internal val ShoppingApiJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    namingStrategy = kotlinx.serialization.json.JsonNamingStrategy.SnakeCase
}

/**
 * A search keyword as the server takes it (joined here from app.helpers.AppUtils): runs of spaces
 * become one, control characters refuse the keyword, at most 80 characters; blank gives null.
 */
internal fun String.normalizeSearchQuery(): String? {
    val builder = StringBuilder()
    var index = 0
    var pendingSpace = false
    var count = 0
    while (index < length) {
        val codePoint = codePointAt(index)
        index += Character.charCount(codePoint)
        if (
            Character.getType(codePoint).toByte() in listOf(
                Character.CONTROL,
                Character.SURROGATE,
                )
            ) {
            return null
        }
        if (Character.isWhitespace(codePoint) || Character.isSpaceChar(codePoint)) {
            pendingSpace = builder.isNotEmpty()
            continue
        }
        if (pendingSpace) {
            builder.append(' ')
            count++
            pendingSpace = false
        }
        builder.appendCodePoint(codePoint)
        if (++count > 80) {
            return null
        }
    }
    return builder.toString().takeIf { it.isNotEmpty() }
}

/**
 * The app's own search link, bravador://shopping/search?=KEYWORD[&cursor=...] (joined here from
 * app.helpers.AppUtils; the shrinker had dropped its '&' and '=' delimiters): its parameters, the
 * keyword (under the empty name) normalised; null for any other link.
 */
internal fun parseShoppingSearchLink(link: String): Map<String, String?>? {
    return runCatching {
    if (link.length !in 1..4096) {
        return null
    }
    for (ch in link) {
        if (Character.isISOControl(ch)) {
            return null
        }
    }
    val uri = URI(link)
    if (uri.scheme != "bravador" ||
        uri.rawAuthority != "shopping" ||
        uri.rawPath != "/search" ||
        uri.rawFragment != null ||
        uri.userInfo != null ||
        uri.port != -1
    ) {
        return null
    }
    val query = uri.rawQuery ?: return null
    val pairs = query.split('&')
    if (pairs.size !in 1..2) {
        return null
    }
    val params = linkedMapOf<String, String?>()
    for (pair in pairs) {
        val parts = pair.split('=', limit = 2)
        if (parts.size != 2 || parts[0] !in listOf("", "cursor") || parts[0] in params.keys) {
            return null
        }
        params[parts[0]] = java.net.URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8")
    }
    val searchQuery = (params[""] ?: return null).normalizeSearchQuery() ?: return null
    params[""] = searchQuery
    val cursor = params["cursor"]
    if (cursor != null) {
        if (cursor.length !in 1..4096) {
            return null
        }
        for (ch in cursor) {
            if (Character.isISOControl(ch)) {
                return null
            }
        }
    }
    params
    }.getOrNull()
}

internal fun String.parseSearchQuery(): String? {
    return parseShoppingSearchLink(this)?.get("")
}
