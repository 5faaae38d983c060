package com.bravador.ai.member

import com.bravador.ai.chat.rendering.ui.exceptionSimpleName
import http.HttpMethods
import httprequest.RequestBuilder
import httprequest.RequestHelper
import httputil.addHeaderIfNotNull
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import java.util.concurrent.CancellationException
import logging.AppLogger
import navigation.ActionCallback
import navigation.RequestLogSink
import serialization.JsonCodec

internal class MemberApi(
    private val json: JsonCodec,
    private val httpClient: HttpClient,
    private val sessionStore: ActionCallback,
    private val deviceStore: ActionCallback,
    private val networkLogger: RequestLogSink,
) {

    private companion object {
        private const val HTTP_SUCCESS_START = 200
        private const val HTTP_SUCCESS_END_EXCLUSIVE = 300
        private const val CATEGORY = "Member"
        private const val NETWORK_ERROR_MESSAGE = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
    }

    /** Fetches one page of the user's payment orders; any failure yields an unsuccessful [MemberResult]. */
    suspend fun fetchOrders(
        token: String,
        userId: String,
        offset: Int,
        limit: Int,
        orderStatus: String?,
        businessType: String?,
    ): MemberResult {
        val endpoint = "/api/commerce/payment/v1/orders"
        val operation = "fetchMemberOrders"
        // A blank token fails at once with the generic message, without sending a request or
        // writing a network log.
        if (token.isBlank()) return MemberResult(success = false, message = NETWORK_ERROR_MESSAGE)
        return try {
            val url = buildUrl(endpoint)
            val requestBuilder = RequestBuilder().apply {
                RequestHelper.setUrl(this, url)
                addHeaderIfNotNull("user_id", userId)
                addHeaderIfNotNull("offset", offset)
                addHeaderIfNotNull("limit", limit)
                orderStatus?.let { addHeaderIfNotNull("status", it) }
                businessType?.let { addHeaderIfNotNull("business_type", it) }
                applyHeaders(token)
                setMethod(HttpMethods.GET)
            }
            val response = HttpStatement(requestBuilder, httpClient).execute()
            val bodyText = response.bodyAsText()
            val statusCode = response.status.value
            // Every completed response is logged, failures included, before its status is checked.
            // Headers are sorted by name so entries read the same across calls.
            networkLogger.invoke(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { (name, values) -> "$name: ${values.joinToString(", ")}" },
                statusCode,
                null,
                bodyText
            )
            // A body that fails to decode becomes null, so a 2xx response with an unreadable body
            // is still reported as a failure.
            val orders = runCatching {
                json.decodeFromString(MemberOrderListResponse.serializer(), bodyText)
            }.getOrNull()
            // Success means a status in 200..299, since the end bound is exclusive, and a decoded
            // order list.
            if (statusCode !in HTTP_SUCCESS_START until HTTP_SUCCESS_END_EXCLUSIVE || orders == null) {
                AppLogger.e(CATEGORY) { "$operation failed with status $statusCode" }
                return MemberResult(
                    success = false,
                    message = extractErrorMessage(bodyText) ?: NETWORK_ERROR_MESSAGE,
                    statusCode = statusCode,
                    errorCode = extractJsonField(bodyText, "error_code"),
                    existingOrderNo = extractJsonField(bodyText, "existing_order_no")
                )
            }
            MemberResult(
                success = true,
                orders = orders,
                statusCode = statusCode
            )
        } catch (error: CancellationException) {
            networkLogger.invoke(operation, "GET", buildUrl(endpoint), null, null, null, "Cancelled")
            throw error
        } catch (error: Exception) {
            networkLogger.invoke(
                operation,
                "GET",
                buildUrl(endpoint),
                null,
                null,
                null,
                "Error: ${error.exceptionSimpleName() ?: "Exception"}"
            )
            AppLogger.w(CATEGORY, error) { "$operation failed" }
            MemberResult(success = false, message = NETWORK_ERROR_MESSAGE)
        }
    }

}
