package com.bravador.ai.member

import applog.AppLogger
import com.bravador.ai.chat.rendering.ui.exceptionSimpleName
import com.bravador.ai.logging.AppLogLevel
import app.helpers.AppUtils
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

internal class MemberApi(
    private val json: Json,
    private val httpClient: HttpClient,
    private val sessionStore: SessionStore,
    private val deviceStore: DeviceStore,
    private val networkLogger: NetworkLogger
) {

    // Creates a WeChat Native Pay order. The raw response is decoded and mapped to a
    // MemberWechatOrder; a successful response without a code URL counts as a failure.
    suspend fun createWechatOrder(
        accessToken: String,
        productSkuId: Int,
        clientIdPrefix: String
    ): MemberResult<MemberWechatOrder> {
        val path = "/api/commerce/payment/v1/wechatpay/native/orders"
        val operation = "createMemberWechatOrder"
        val method = "POST"
        // The body is built before the token check. Each call gets a new clientId such as
        // "<prefix>_<millis>_<uuid>", so a retry is sent as a distinct order request.
        val bodyJson = json.encodeToString(
            CreateMemberWechatOrderRequest.serializer(),
            CreateMemberWechatOrderRequest(
                productSkuId = productSkuId,
                clientId = "${clientIdPrefix}_${System.currentTimeMillis()}_${UUID.randomUUID()}"
            )
        )
        // A blank token returns before any request or network log is made and looks to the caller
        // like a connection failure.
        if (accessToken.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(accessToken)
                contentType(ContentType.Application.Json)
                setBody(bodyJson)
            }
            val body = response.bodyAsText()
            val status = response.status.value
            // Headers are sorted by key so the logged request reads the same way on every call.
            networkLogger(operation, response.request.method.value, response.request.url.toString(), response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" }, status, bodyJson, body)
            // A successful status whose order has no payment code URL is reported as a
            // QR code generation failure.
            val raw = runCatching { json.decodeFromString(RawMemberWechatOrder.serializer(), body) }.getOrNull()
            // A body that fails to decode gives null instead of throwing, so a 2xx with an
            // unreadable body takes the failure path below.
            if (status in 200..299 && raw != null) {
                val order = raw.toMemberWechatOrder()
                if (order.codeUrl.isNullOrBlank()) {
                    return MemberResult(isSuccess = false, message = "支付二维码生成失败，请重试", statusCode = status)
                }
                return MemberResult(isSuccess = true, value = order, statusCode = status)
            }
            AppLogger.logError("Member") { "${operation}Failed: status=$status" }
            // Failure results keep the HTTP status and copy error_code and existing_order_no from
            // the body for the caller.
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(body) ?: "网络连接失败",
                statusCode = status,
                errorCode = extractJsonField(body, "error_code"),
                existingOrderNo = extractJsonField(body, "existing_order_no")
            )
        } catch (e: CancellationException) {
            // No response exists here, so the log uses the planned method and URL with no headers
            // or status.
            networkLogger(operation, method, buildUrl(path), null, null, bodyJson, "Cancelled")
            // Cancellation must be rethrown, not turned into a failed result, so the calling
            // coroutine actually stops; this catch has to stay above the generic Exception catch,
            // which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            val label = e.exceptionSimpleName() ?: "Exception"
            networkLogger(operation, method, buildUrl(path), null, null, bodyJson, "Error: $label")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "${operation}Failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    suspend fun fetchAgreementConfirmation(accessToken: String, userId: String?): MemberResult<MemberAgreementConfirmation> {
        val path = "/api/commerce/payment/v1/purchase-refund-agreement/confirmation"
        val operation = "fetchMemberAgreement"
        val method = "GET"
        if (accessToken.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        try {
            val response = httpClient.get(buildUrl(path)) {
                AppUtils.addHeaderIfNotNull(this, "user_id", userId)
                applyHeaders(accessToken)
            }
            val body = response.bodyAsText()
            val status = response.status.value
            networkLogger(operation, response.request.method.value, response.request.url.toString(), response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" }, status, null, body)
            val dto = runCatching { json.decodeFromString(MemberAgreementConfirmation.serializer(), body) }.getOrNull()
            // Both a 2xx status and a decoded body are required; either alone is a failure.
            if (status in 200..299 && dto != null) {
                return MemberResult(isSuccess = true, value = dto, statusCode = status)
            }
            AppLogger.logError("Member") { "${operation}Failed: status=$status" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(body) ?: "网络连接失败",
                statusCode = status,
                errorCode = extractJsonField(body, "error_code"),
                existingOrderNo = extractJsonField(body, "existing_order_no")
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            // Rethrown for the same reason as in createWechatOrder.
            throw e
        } catch (e: Exception) {
            val label = e.exceptionSimpleName() ?: "Exception"
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: $label")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "${operation}Failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

}
