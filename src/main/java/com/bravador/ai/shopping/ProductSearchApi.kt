/*
 * Wraps a Ktor client and ProductSearchHttpApi so that each public call checks its arguments and
 * then hands a send lambda and a parse function to request. request attaches the caller's token,
 * retries once with a refreshed token after a 401, rejects bodies that report failure, and turns
 * the outcome into a ProductSearchResult holding the parsed value, the HTTP status and a
 * user-facing message. The feed, search and promotion calls all reach the network through request;
 * feed results also pass through translateError. promotionResult can make a random handoff state,
 * which comes back inside an Authorization value and is later passed to finishAuthorization as the
 * verifier.
 */
package com.bravador.ai.shopping

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SessionTokenRefresher
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

internal class ProductSearchApi(
    private val authManager: SessionTokenRefresher?,
) {
    // The calls themselves (paths, headers, bodies) are ProductSearchHttpApi's, on the app's server.
    internal val client = HttpClient {
        // Non-2xx responses are returned rather than thrown, so request can read the status and
        // choose a message for it.
        expectSuccess = false
        install(HttpTimeout)
    }
    private val http = ProductSearchHttpApi(client, { "https://web.example" })
    internal val json = ShoppingApiJson

    /** A promotion answer: the link to open, or (open_url) the link an app opens first. */
    @Serializable
    internal data class FeedPromotionResponse(val url: String, @SerialName("open_url") val openUrl: String? = null)

    /**
     * Never asks for the app form, and keeps only the url of a Ready value; an Authorization value
     * becomes a null value, while the status and message are kept.
     */
    suspend fun promotion(accessToken: String?, query: String?): ProductSearchResult {
        val result = promotionResult(
            accessToken = accessToken,
            query = query,
            withNonce = false,
        )
        val state =
            (result.value as? Ready)
                ?.url
        return ProductSearchResult(
            value = state,
            statusCode = result.statusCode,
            message = result.message,
        )
    }

    suspend fun feedCities(accessToken: String?): ProductSearchResult =
        request(
            accessToken = accessToken,
            message = "城市列表加载失败，请重试",
            send = { token -> http.fetchFeedCities(token) },
            parse = ResponseParser(this, 0),
        )

    /** The promotion link of [query] (a purchase token); [withNonce] asks for the app (JD authorisation) form. */
    suspend fun promotionResult(
        accessToken: String?,
        query: String?,
        withNonce: Boolean,
    ): ProductSearchResult {
        // A state is made only for the app form; each of the 32 bytes formats as two lowercase hex
        // digits (byte -1 gives "ff"), so the state is 64 characters.
        val handoffState =
            if (withNonce) {
                // 32 random bytes, hex-encoded
                val bytes = ByteArray(32)
                SecureRandom().nextBytes(bytes)
                bytes.joinToString("") { "%02x".format(it) }
            } else {
                null
            }
        return request(
            accessToken = accessToken,
            message = "链接获取失败，请重试",
            send = { token -> http.promotionResult(token, query.orEmpty(), withNonce, handoffState) },
            // An authorisation link keeps its ticket (the state JD's callback echoes) and the
            // verifier for the finish call; any other link is ready.
            parse = { text ->
                ResponseParser(this, 4)(text)?.let { url ->
                    val action = ((json.parseToJsonElement(text) as? JsonObject)?.get("action") as? JsonPrimitive)?.contentOrNull
                    // The action is read again from the raw body, because ResponseParser's result
                    // supplies only the url.
                    if (action == "authorization_required") {
                        Authorization(url as String, java.net.URI(url).rawQuery.removePrefix("ticket="), handoffState)
                    } else {
                        Ready(url as String)
                    }
                }
            },
        )
    }

    /**
     * Only a Meituan filter that has a place searches through MeituanSearchRequest; every other
     * filter searches ProductSearchAll.All.
     */
    suspend fun fetchFilteredResults(
        accessToken: String?,
        keyword: String?,
        cursor: String?,
        filters: ProductSearchFilters,
    ): ProductSearchResult {
        val searchEndpoint =
            if (filters.platform == "meituan" && filters.place != null) {
                MeituanSearchRequest(
                    category = filters.localCategory,
                    place = filters.place,
                )
            } else {
                ProductSearchAll.All
            }
        return searchProducts(
            accessToken = accessToken,
            keyword = keyword,
            cursor = cursor,
            filters = filters,
            searchEndpoint = searchEndpoint,
        )
    }

    suspend fun feed(
        accessToken: String?,
        selection: ShoppingFeedSelection,
        cursor: String?,
    ): ProductSearchResult {
        // A null cursor is allowed. A blank cursor or one over 4096 characters is rejected with 400
        // before any network call.
        if (!selection.isValid() || cursor?.let { it.isBlank() || it.length > 4096 } == true) {
            return ProductSearchResult(statusCode = 400, message = "推荐已更新，请刷新商品")
        }

        val prefilteredSearch = selection.resolveSource()
        // Meituan selections other than takeaway search the resolved source directly.
        val prefilteredSearchEndpoint =
            if (selection.channel == "meituan" && selection.category != "takeaway") {
                prefilteredSearch
            } else {
                null
            }
        // This path passes no keyword and default filters, so searchProducts accepts it only when
        // the resolved source is a MeituanSearchRequest; any other source gets its 400, which
        // translateError then rewrites.
        if (prefilteredSearchEndpoint != null) {
            return searchProducts(
                accessToken = accessToken,
                keyword = null,
                cursor = cursor,
                filters = ProductSearchFilters(),
                searchEndpoint = prefilteredSearchEndpoint,
            ).translateError()
        }

        // Category names are passed as keyword. "hot" sorts by sales, the others by
        // recommendation.
        if (selection.channel !in setOf("jd", "meituan")) {
            // For example, channel "taobao" with category "hot" searches 热卖 by sales on the Taobao
            // endpoint, while an unlisted category falls through to the server feed.
            val selectedCategory =
                when (selection.category) {
                    "appliances" -> "家电"
                    "baby" -> "母婴"
                    "hot" -> "热卖"
                    else -> null
                }
            if (selectedCategory != null) {
                return searchProducts(
                    accessToken = accessToken,
                    keyword = selectedCategory,
                    cursor = cursor,
                    filters =
                        ProductSearchFilters(
                            sort =
                                if (selection.category == "hot") {
                                    ProductSearchSort.Sales
                                } else {
                                    ProductSearchSort.Recommended
                                },
                        ),
                    searchEndpoint =
                        if (selection.channel == "taobao") {
                            TaobaoSearchEndpoint.taobaoSearch
                        } else {
                            ProductSearchAll.All
                        },
                ).translateError()
            }
        }

        // Every selection not handled above is sent to the server's feed endpoint.
        return request(
            accessToken = accessToken,
            message = "逛好物暂不可用，请稍后重试",
            send = { token -> http.fetchFeed(token, selection, cursor) },
            parse = ResponseParser(this, 2),
        ).translateError()
    }

    /**
     * The state, code and verifier must belong to the same authorisation; the verifier is the
     * handoff state that promotionResult kept in the Authorization value.
     */
    suspend fun finishAuthorization(
        accessToken: String?,
        state: String,
        code: String,
        verifier: String,
    ): ProductSearchResult =
        request(
            accessToken = accessToken,
            message = "未能完成京东授权，请重新点击商品购买。",
            send = { token -> http.finishAuthorization(token, state, code, verifier) },
            parse = ResponseParser(this, 3),
        )

    /**
     * Any exception other than cancellation ends as a result that carries only the given message,
     * with no value.
     */
    suspend fun request(
        accessToken: String?,
        message: String,
        send: suspend (String) -> HttpResponse,
        parse: (String) -> Any?,
    ): ProductSearchResult =
        try {
            // A missing or blank token returns 401 without sending anything.
            if (accessToken.isNullOrBlank()) {
                ProductSearchResult(statusCode = 401, message = "登录已过期，请重新登录")
            } else {
                var response = send(accessToken)
                // Only one refresh and retry takes place; if the retried response is 401 too, it
                // falls through to the expired-login message.
                if (response.status.value == 401) {
                    // Failed stops here with the refresher's status but this call's own message.
                    when (val refreshed = authManager?.call(accessToken)) {
                        is Failed -> return ProductSearchResult(statusCode = refreshed.statusCode, message = message)
                        is Refreshed -> response = send(refreshed.accessToken)
                        // When there is no refresher, or it has no new token, the original 401
                        // response is kept.
                        AuthNone, null -> Unit
                    }
                }
                val status = response.status.value
                val parsed =
                    if (status in 200..299) {
                        val text = response.bodyAsText(Charsets.UTF_8)
                        // A 2xx body that reports failure is never parsed; a parser that returns
                        // null counts as failure too.
                        if (isErrorResponse(text)) null else parse(text)
                    } else {
                        null
                    }
                // A message is set only when there is no value, for example status 429 maps to the
                // rate-limit text and a 200 without a value maps to the call's own message.
                val responseMessage =
                    if (parsed != null) {
                        null
                    } else if (status == 401) {
                        "登录已过期，请重新登录"
                    } else if (status == 503) {
                        "商品搜索暂不可用，请稍后重试"
                    } else if (status == 429) {
                        "操作过于频繁，请稍后重试"
                    } else {
                        message
                    }
                ProductSearchResult(
                    value = parsed,
                    statusCode = status,
                    message = responseMessage,
                )
            }
        } catch (cause: Exception) {
            // Cancellation is rethrown so that coroutine cancellation still reaches the caller
            // instead of being turned into a result.
            if (cause is CancellationException) throw cause
            ProductSearchResult(message = message)
        }

    // True when the body is not a JSON object or reports a failure.
    fun isErrorResponse(text: String): Boolean {
        // Text that is not valid JSON throws here; inside request that exception is caught and
        // becomes a failed result.
        val obj =
            json
                .parseToJsonElement(text) as? JsonObject
                ?: return true
        // A missing success field counts as success, so {"success":true,"error":null} passes while
        // {"status":"error"} fails.
        val success = (obj["success"] as? JsonPrimitive)?.booleanOrNull ?: true
        val hasError = obj["error"]?.let { it != JsonNull } ?: false
        val statusText = (obj["status"] as? JsonPrimitive)?.contentOrNull
        return !success || hasError || statusText == "error"
    }

    suspend fun searchProducts(
        accessToken: String?,
        keyword: String?,
        cursor: String?,
        filters: ProductSearchFilters,
        searchEndpoint: SearchEndpoint,
    ): ProductSearchResult {
        // A null keyword and a keyword that normalizes to null both leave localCategory null.
        val localCategory = keyword?.normalizeSearchQuery()
        // Only Meituan with no keyword at all may skip the category. A keyword that normalizes to null
        // is still rejected.
        val allowsEmptyCategory =
            searchEndpoint is MeituanSearchRequest &&
                keyword == null
        // Meituan searches also need a sort that has a local API value; any failed check returns
        // 400 without a network call.
        if (
            !filters.isValid ||
            (searchEndpoint is MeituanSearchRequest && filters.sort.getLocalApiValue() == null) ||
            (localCategory == null && !allowsEmptyCategory) ||
            cursor?.let { it.isBlank() || it.length > 4096 } == true
        ) {
            return ProductSearchResult(statusCode = 400, message = "商品链接无效，请回到对话重新生成")
        }
        return request(
            accessToken = accessToken,
            message = "商品加载失败，请重试",
            send = { token -> http.searchProducts(token, localCategory, cursor, filters, searchEndpoint) },
            parse = ResponseParser(this, 1),
        )
    }

    companion object {
        /**
         * Feed calls use this so that feed-specific text replaces the messages for 400 and 503,
         * while 401, 429 and other statuses keep the message request gave them.
         */
        fun ProductSearchResult.translateError(): ProductSearchResult =
            when (statusCode) {
                400 -> copy(message = "推荐已更新，请刷新商品")
                503 -> copy(message = "逛好物暂不可用，请稍后重试")
                else -> this
            }
    }
}
