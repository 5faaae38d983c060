/*
 * Fetches savings orders from a remote HTTP API as JSON and validates them before returning them.
 * list and detail build a path and query, then go through request, which adds the bearer token and
 * client headers and rejects a blank token, non-2xx statuses and error flags in the body. detail
 * picks one of three routes: a provider flow when useProviderFlow is set, a Meituan hash route
 * when provider is "meituan" and skipHashCheck is false, and a generic order-number route
 * otherwise. Every decode or validation failure becomes SavingsOrderFailure, while cancellation
 * and non-Exception throwables propagate unchanged.
 */
package com.bravador.ai.savings

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.ParametersBuilder
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class SavingsOrderApi(
    private val origin: String,
    private val token: String,
    private val provider: String,
    private val skipHashCheck: Boolean = false,
    private val useProviderFlow: Boolean = false,
) {
    /**
     * expectSuccess = false keeps Ktor from throwing on non-2xx replies, so request reads the
     * status itself and reports it in SavingsOrderFailure.
     */
    internal val client = HttpClient { expectSuccess = false }
    /**
     * Unknown keys are ignored so extra server fields do not make decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun list(cursor: String?): SavingsOrderPage {
        val root = request(
            path = "/api/commerce/play/savings/v1/orders/list",
            query = {
                append("provider", provider)
                cursor?.takeIf { it.isNotBlank() }?.let { append("cursor", it) }
            },
        )
        val page = try {
            json.decodeFromJsonElement(SavingsOrderPage.serializer(), root)
        } catch (e: IllegalArgumentException) {
            throw SavingsOrderFailure()
        }
        // Each item must pass isValid and belong to this provider, and a present nextCursor must
        // not be blank; e.g. a nextCursor of "" or " " fails the whole page, while null is
        // accepted.
        if (page.items.orEmpty().any { !it.isValid() || it.provider != provider } || page.nextCursor != null && page.nextCursor.isBlank()) {
            throw SavingsOrderFailure()
        }
        return page
    }

    suspend fun detail(orderNo: String): SavingsOrder {
        // A blank key is rejected on every route before any request is made.
        if (orderNo.isBlank()) throw SavingsOrderFailure()
        // With useProviderFlow only jutuike, meituan and jd are accepted, and all of them use the
        // order_no route, so meituan keys skip the hash format check here.
        if (useProviderFlow) {
            if (provider !in setOf("jutuike", "meituan", "jd")) throw SavingsOrderFailure()
            val root = request(
                path = "/api/commerce/play/savings/v1/orders/detail",
                query = { append("order_no", orderNo) },
            )
            val order = try {
                json.decodeFromJsonElement(SavingsOrder.serializer(), root)
            } catch (e: IllegalArgumentException) {
                throw SavingsOrderFailure()
            }
            // Unlike the other paths, the returned order_no is not compared with the request; the
            // caller's key is kept as lookupFlowNo.
            return order
                .takeIf { it.isValid() && it.provider == provider }
                ?.copy(lookupFlowNo = orderNo)
                ?: throw SavingsOrderFailure()
        }
        // skipHashCheck sends meituan lookups through the generic order_no route and its checks
        // instead of the hash route.
        val meituan = provider == "meituan" && !skipHashCheck
        // Meituan lookups take a 64-character lowercase hex key instead of an order number.
        if (meituan && !orderNo.matches(Regex("^[0-9a-f]{64}$"))) throw SavingsOrderFailure()
        val root = request(
            path = if (meituan) "/api/commerce/play/savings/v1/meituan/orders/detail" else "/api/commerce/play/savings/v1/orders/detail",
            query = if (meituan) {
                { append("request_hash", orderNo) }
            } else {
                { append("order_no", orderNo) }
            },
        )
        if (meituan) {
            val detail = try {
                json.decodeFromJsonElement(MeituanSavingsOrder.serializer(), root)
            } catch (e: IllegalArgumentException) {
                throw SavingsOrderFailure()
            }
            // Amounts must be non-negative, their sum must not overflow and the user share must be 100%.
            if (detail.provider != "meituan" || detail.orderNo.isBlank() || detail.lockedFen < 0 || detail.creditedFen < 0 || detail.creditedFen > Long.MAX_VALUE - detail.lockedFen || detail.userShareBasisPoints != 10_000 || detail.vouchers.size > 1000 || detail.vouchers.any { it.locked_fen < 0 || it.credited_fen < 0 }) throw SavingsOrderFailure()
            // The hash route maps the Meituan detail into a SavingsOrder whose amount is lockedFen
            // + creditedFen (e.g. 300 + 200 = 500), a sum the check above keeps from overflowing;
            // the decoded detail and the request hash go in the last two arguments.
            return SavingsOrder(
                detail.provider,
                detail.orderNo,
                detail.paidAt,
                detail.cashbackStatus,
                detail.lockedFen + detail.creditedFen,
                detail.title,
                null,
                detail.expectedAvailableAt,
                null,
                null,
                null,
                emptyList(),
                false,
                false,
                detail.lastCheckedAt,
                detail,
                orderNo,
            )
        }
        val order = try {
            json.decodeFromJsonElement(SavingsOrder.serializer(), root)
        } catch (e: IllegalArgumentException) {
            throw SavingsOrderFailure()
        }
        // The generic route also requires the returned orderNo to equal the requested one.
        return order
            .takeIf { it.isValid() && it.provider == provider && it.orderNo == orderNo }
            ?: throw SavingsOrderFailure()
    }

    private suspend fun request(path: String, query: ParametersBuilder.() -> Unit): JsonObject {
        // A blank token fails with 401 before any network call.
        if (token.isBlank()) throw SavingsOrderFailure(401)
        return runCatching {
            val response = client.get(origin.trimEnd('/') + path) {
                url { query(parameters) }
                headers {
                    append("Authorization", "Bearer $token")
                    append(HttpHeaders.Accept, ContentType.Application.Json.toString())
                    append("x-bravador-client-platform", "android")
                    append("x-bravador-app-version", "1.5.0")
                    append("x-bravador-auth-state", "authenticated")
                }
            }
            // Stops here if the coroutine was cancelled while the request ran, before the body is
            // read.
            coroutineContext.ensureActive()
            val status = response.status.value
            // Non-2xx statuses fail with their code, e.g. a 404 reply becomes
            // SavingsOrderFailure(404).
            if (status !in 200..299) throw SavingsOrderFailure(status)
            // A body that is not valid JSON, or whose root is not a JSON object, throws here and
            // ends up as a plain SavingsOrderFailure below.
            val root = json.parseToJsonElement(response.bodyAsText()).jsonObject
            // The server may also report failures inside a successful response body.
            val errorValue = root["error"]
            // Fails on success false, status "error" or any error value other than JSON null; a
            // body with "error": null passes.
            if (root["success"] == JsonPrimitive(false) || root["status"] == JsonPrimitive("error") || errorValue != null && errorValue != JsonNull) throw SavingsOrderFailure()
            root
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            if (error is SavingsOrderFailure) throw error
            if (error !is Exception) throw error
            // Any other exception, such as a network or parsing error, becomes a
            // SavingsOrderFailure without a status.
            throw SavingsOrderFailure()
        }
    }
}
