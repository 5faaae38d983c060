package com.bravador.ai.member

import com.bravador.ai.chat.rendering.ui.VectorPathHelpers
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import logger.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Every call returns a MemberResult instead of throwing, with one exception: coroutine
 * cancellation is always rethrown.
 */
class MemberApi(
    private val json: Json,
    private val httpClient: HttpClient,
    private val sessionStore: () -> String?,
    private val deviceStore: () -> String?,
    private val networkLogger: (String, String, String, String?, Int?, String?, String?) -> Unit,
) {

    /**
     * Server API: POST /api/commerce/payment/v1/orders/{order_no}/retry-checkout
     */
    suspend fun retryCheckout(token: String, userId: String, orderNo: String): MemberResult<MemberCheckoutResponse> {
        val path = "/api/commerce/payment/v1/orders/{order_no}/retry-checkout".replace("{order_no}", orderNo)
        // A fresh key is generated on every call, so calling this method again counts as a new
        // attempt rather than a replay of the earlier one.
        val request = RetryMemberCheckoutRequest(
            userId = userId,
            idempotencyKey = "retry_checkout_${System.currentTimeMillis()}_${UUID.randomUUID()}",
        )
        val body = json.encodeToString(RetryMemberCheckoutRequest.serializer(), request)
        val operation = "retryMemberCheckout"
        val method = "POST"
        // A blank token ends the call before any request is sent. It yields the same generic
        // failure message as a network error, with no status code.
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyAuthHeaders(token)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // UTF-8 is used only when the response declares no charset.
            val text = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                // Request headers sorted by name, one per line
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                body,
                text,
            )
            // Decode errors become null here, so they never reach the outer Exception catch.
            val parsed = runCatching {
                json.decodeFromString(MemberCheckoutResponse.serializer(), text)
            }.getOrNull()
            // Success needs both a 2xx status and a body that decodes. A 2xx response with an
            // undecodable body takes the failure path and keeps its status code.
            if (statusCode in 200..299 && parsed != null) {
                return MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            }
            AppLogger.warn("Member") { "$operation failed: HTTP $statusCode" }
            // The failure details come from the raw body text. The generic message is used when
            // nothing can be extracted.
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(text) ?: "网络连接失败",
                statusCode = statusCode,
                errorCode = extractJsonField(text, "error_code"),
                existingOrderNo = extractJsonField(text, "existing_order_no"),
            )
        } catch (e: CancellationException) {
            // Logged and then rethrown so cancellation still propagates. This catch must stay
            // above the generic Exception catch, which would otherwise swallow it.
            networkLogger(operation, method, buildUrl(path), null, null, body, "Cancelled")
            throw e
        } catch (e: Exception) {
            // No response exists on this path, so the headers and status are logged as null.
            networkLogger(
                operation,
                method,
                buildUrl(path),
                null,
                null,
                body,
                "Error: " + (VectorPathHelpers.errorMessageOf(e) ?: "Exception"),
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$operation request failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Server API: POST /api/commerce/benefit/v1/coupon/use
     */
    suspend fun useCoupon(token: String, userId: String, couponCode: String): MemberResult<UseMemberCouponResponse> {
        val path = "/api/commerce/benefit/v1/coupon/use"
        val request = UseMemberCouponRequest(
            userId = userId,
            couponCode = couponCode,
            idempotencyKey = "coupon_use_${System.currentTimeMillis()}_${UUID.randomUUID()}",
        )
        val body = json.encodeToString(UseMemberCouponRequest.serializer(), request)
        val method = "POST"
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        val operation = "useMemberCoupon"
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyAuthHeaders(token)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            val text = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                // Request headers sorted by name, one per line
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                body,
                text,
            )
            val parsed = runCatching {
                json.decodeFromString(UseMemberCouponResponse.serializer(), text)
            }.getOrNull()
            // Same success rule as retryCheckout: a 2xx status and a body that decodes.
            if (statusCode in 200..299 && parsed != null) {
                return MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            }
            AppLogger.warn("Member") { "$operation failed: HTTP $statusCode" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(text) ?: "网络连接失败",
                statusCode = statusCode,
                errorCode = extractJsonField(text, "error_code"),
                existingOrderNo = extractJsonField(text, "existing_order_no"),
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, body, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                buildUrl(path),
                null,
                null,
                body,
                "Error: " + (VectorPathHelpers.errorMessageOf(e) ?: "Exception"),
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$operation request failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }
}
