package com.bravador.ai.member

import app.helpers.AppUtils
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import java.util.concurrent.CancellationException
import logging.AppLogger

class MemberApi(
    private val json: kotlinx.serialization.json.Json,
    private val httpClient: HttpClient,
    private val sessionStore: () -> String?,
    private val deviceStore: () -> String?,
    // operation, method, url, request headers, status, unused, body or outcome
    private val networkLogger: (String, String, String, String?, Int?, String?, String?) -> Unit,
) {
    suspend fun fetchMemberLevel(token: String, userId: String): MemberResult<HomeServices> {
        val path = MEMBER_LEVEL_PATH
        val method = "GET"
        val operation = "fetchMemberLevel"
        return try {
            // A blank token fails right away, before any request is sent and without calling
            // networkLogger.
            if (token.isBlank()) {
                return MemberResult(isSuccess = false, message = "网络连接失败")
            }

            val response = httpClient.get(buildUrl(path)) {
                AppUtils.addHeaderIfNotNull(this, "user_id", userId)
                applyHeaders(token)
            }

            val responseText = response.bodyAsText()
            // Logged before decoding, so bodies that fail to parse or carry error statuses are
            // still recorded. Headers are sorted by name, one per line, with repeated values
            // joined by commas.
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(",")}" },
                response.status.value,
                null,
                responseText,
            )
            // A body that fails to decode gives null rather than throwing, so a malformed 2xx
            // reply is reported below as a failure that keeps its status code.
            val levelData = runCatching { json.decodeFromString(HomeServices.serializer(), responseText) }.getOrNull()

            // Success needs both a 2xx status and a decoded body. Error fields are read from the
            // raw text because the typed decode may have failed.
            if (response.status.value !in 200..299 || levelData == null) {
                AppLogger.e(MEMBER_TAG) { "$operation failed with status ${response.status.value}" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseText) ?: "网络连接失败",
                    statusCode = response.status.value,
                    errorCode = extractJsonField(responseText, "error_code"),
                    existingOrderNo = extractJsonField(responseText, "existing_order_no"),
                )
            }

            MemberResult(
                isSuccess = true,
                value = levelData,
                statusCode = response.status.value,
            )
        } catch (cancellation: CancellationException) {
            // No response exists here, so the URL is rebuilt from the path and headers and status
            // are left null.
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            throw cancellation
        } catch (exception: Exception) {
            // Only the exception class name is logged. A class with no simple name falls back to
            // "Exception".
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: ${exception::class.simpleName ?: "Exception"}")
            AppLogger.w(MEMBER_TAG, exception) { "$operation failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    suspend fun fetchOrderDetail(token: String, userId: String, orderNo: String): MemberResult<ChatMarkdownOrderedListUpdate> {
        // The placeholder is replaced verbatim, e.g. orderNo "A1" gives
        // "/api/commerce/payment/v1/orders/A1".
        val path = MEMBER_ORDER_DETAIL_PATH.replace("{order_no}", orderNo)
        val method = "GET"
        val operation = "fetchMemberOrderDetail"
        return try {
            if (token.isBlank()) {
                return MemberResult(isSuccess = false, message = "网络连接失败")
            }

            val response = httpClient.get(buildUrl(path)) {
                AppUtils.addHeaderIfNotNull(this, "user_id", userId)
                applyHeaders(token)
            }

            val responseText = response.bodyAsText()
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(",")}" },
                response.status.value,
                null,
                responseText,
            )
            val detail = runCatching { json.decodeFromString(ChatMarkdownOrderedListUpdate.serializer(), responseText) }.getOrNull()

            if (response.status.value !in 200..299 || detail == null) {
                AppLogger.e(MEMBER_TAG) { "$operation failed with status ${response.status.value}" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseText) ?: "网络连接失败",
                    statusCode = response.status.value,
                    errorCode = extractJsonField(responseText, "error_code"),
                    existingOrderNo = extractJsonField(responseText, "existing_order_no"),
                )
            }

            MemberResult(
                isSuccess = true,
                value = detail,
                statusCode = response.status.value,
            )
        } catch (cancellation: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            throw cancellation
        } catch (exception: Exception) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: ${exception::class.simpleName ?: "Exception"}")
            AppLogger.w(MEMBER_TAG, exception) { "$operation failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

}

const val MEMBER_LEVEL_PATH = "/api/commerce/member/v1/level"
const val MEMBER_ORDER_DETAIL_PATH = "/api/commerce/payment/v1/orders/{order_no}"
const val MEMBER_TAG = "Member"
