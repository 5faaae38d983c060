package com.bravador.ai.member

import com.bravador.ai.chat.rendering.ui.exceptionSimpleName
import com.bravador.ai.logging.AppLogLevel
import common.RequestLogSink
import common.SessionStore
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.serialization.json.Json
import logging.AppLogger
import java.util.concurrent.CancellationException

class MemberApi {
    private val json = Json { ignoreUnknownKeys = true }
    private val httpClient = HttpClient()
    private val sessionStore = SessionStore()
    private val deviceStore = SessionStore()
    private val networkLogger = RequestLogSink()

    suspend fun fetchAllOrdersForStatuses(
        userId: String,
        businessType: String,
        statuses: List<String>,
        token: String,
    ): MemberResult<List<MemberOrder>> {
        // An empty statuses list yields success with an empty list.
        val merged = mutableListOf<MemberOrder>()
        for (status in statuses) {
            var offset = 0
            // Pages through one status until the server reports no further items.
            while (true) {
                val page = fetchOrders(
                    userId = userId,
                    businessType = businessType,
                    offset = offset,
                    limit = PAGE_SIZE,
                    status = status,
                    token = token,
                )
                val body = page.value
                // One failed page aborts every status, and orders gathered so far are discarded.
                if (!page.isSuccess || body == null) {
                    return MemberResult(isSuccess = false, message = page.message, statusCode = page.statusCode)
                }
                merged += body.items
                // Offset advances by the limit the server echoes, falling back to PAGE_SIZE when
                // that is zero or negative so the loop always moves forward, e.g. offsets 0, 100,
                // 200.
                offset += body.limit.takeIf { it > 0 } ?: PAGE_SIZE
                // An empty page also ends the loop, even if hasMore is still true, so the loop
                // cannot spin on the same offset.
                if (!body.hasMore || body.items.isEmpty()) break
            }
        }
        // An order returned under several statuses is kept once, taking its first occurrence in
        // status order. The list is then sorted newest paidAt first.
        val normalized = merged
            .distinctBy { it.rawOrderNo }
            .sortedByDescending(MemberOrder::paidAt)
        return MemberResult(isSuccess = true, value = normalized)
    }

    suspend fun fetchCouponSku(token: String): MemberResult<MemberCouponSku> {
        val path = "/api/commerce/product/v1/sku/usage-reset-coupon"
        val apiName = "fetchMemberCouponSku"
        val method = "GET"
        // A blank token fails without sending a request, so no status code is set.
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }

        return try {
            val response = httpClient.get {
                url(buildUrl(path))
                applyHeaders(token)
            }
            val responseBody = response.bodyAsText()
            val statusCode = response.status.value
            networkLogger(
                apiName,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString(separator = "\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                null,
                responseBody,
            )
            // A body that fails to parse counts as a failure even on a 2xx status.
            val body = runCatching { json.decodeFromString(MemberCouponSku.serializer(), responseBody) }.getOrNull()
            if (statusCode !in 200..299 || body == null) {
                AppLogger.logError("Member") { "$apiName failed with HTTP $statusCode" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseBody) ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
                    statusCode = statusCode,
                    errorCode = extractJsonField(responseBody, "error_code"),
                    existingOrderNo = extractJsonField(responseBody, "existing_order_no"),
                )
            }
            MemberResult(isSuccess = true, value = body, statusCode = statusCode)
        } catch (error: CancellationException) {
            networkLogger(apiName, method, buildUrl(path), null, null, null, "Cancelled")
            throw error
        } catch (error: Exception) {
            networkLogger(apiName, method, buildUrl(path), null, null, null, "Error: ${error.exceptionSimpleName() ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", error) { "$apiName failed" }
            MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
