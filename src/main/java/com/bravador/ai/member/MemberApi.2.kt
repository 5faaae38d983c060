package com.bravador.ai.member

import com.bravador.ai.chat.rendering.ui.exceptionSimpleName
import com.bravador.ai.homewidget.HomeWidgetFetchCallback
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import logger.AppLogger
import navigation.ActionCallback
import navigation.RequestLogSink
import serial.JsonCodec
import util.toStringOrNull

class MemberApi(
    private val json: JsonCodec,
    private val httpClient: HttpClient,
    private val sessionStore: ActionCallback,
    private val deviceStore: ActionCallback,
    val networkLogger: RequestLogSink
) {
    companion object {
        @Volatile private var instance: HomeWidgetFetchCallback? = null
    }

    suspend fun contractRequest(
        token: String,
        tag: String,
        path: String,
        method: String,
        body: String?
    ): MemberResult<MemberPayment> {
        // A blank token returns a failure at once, with no request sent and nothing written to the
        // network log.
        if (token.isBlank()) return MemberResult(isSuccess = false, message = "网络连接失败")

        // When set, request and response bodies are left out of the network log.
        val redactBodies = true

        return try {
            val fullUrl = buildUrl(path)

            // Only the exact string "GET" sends a GET. Any other value, including "get" or "PUT",
            // is sent as a POST.
            val response: HttpResponse = if (method == "GET") {
                httpClient.get(fullUrl) {
                    applyHeaders(this, token)
                }
            } else {
                httpClient.post(fullUrl) {
                    applyHeaders(this, token)
                    // The JSON content type is set only when there is a body, so a bodiless POST
                    // carries no Content-Type.
                    body?.let { b ->
                        contentType(ContentType.Application.Json)
                        setBody(b)
                    }
                }
            }

            val responseBody = response.bodyAsText()
            val statusCode = response.status.value

            networkLogger.invoke(
                tag, response.request.method.value, response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value}" },
                statusCode, if (redactBodies) null else body, if (redactBodies) null else responseBody
            )

            // A body that does not decode as a contract becomes null, and that makes even a 2xx
            // response a failure.
            val rawContract = runCatching {
                json.decodeFromString(RawMemberWechatContract.serializer(), responseBody)
            }.getOrNull()

            if (statusCode !in 200..299 || rawContract == null) {
                AppLogger.e("Member") { "contractRequest $tag failed: HTTP $statusCode" }
                MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseBody) ?: "网络连接失败",
                    httpStatusCode = statusCode,
                    errorCode = extractJsonField(responseBody, "error_code"),
                    existingOrderNo = extractJsonField(responseBody, "existing_order_no")
                )
            } else {
                MemberResult(isSuccess = true, value = rawContract, httpStatusCode = statusCode)
            }
        } catch (e: CancellationException) {
            networkLogger.invoke(
                tag, method, buildUrl(path), null, null, if (redactBodies) null else body, "Cancelled"
            )
            throw e
        } catch (e: Exception) {
            networkLogger.invoke(
                tag, method, buildUrl(path), null, null, if (redactBodies) null else body,
                "Error: ${e.exceptionSimpleName() ?: "Exception"}"
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "contractRequest $tag failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }.let { result ->
            val normalized = result.value?.let { raw ->
                val currency = raw.currency
                val contractStatus = raw.contractStatus
                // A missing order status is treated as "created".
                val orderStatus = raw.orderStatus ?: "created"

                MemberPayment(
                    orderNo = raw.orderNo.toStringOrNull(),
                    orderStatus = orderStatus,
                    qrContent = if (raw.checkoutMode == "qr" && contractStatus == "pre_signing")
                        raw.checkoutUrl else null,
                    expireTime = raw.expireTime,
                    contractNo = raw.contractNo,
                    preSignStatus = contractStatus,
                    salePrice = MemberUtils.parsePrice(raw.salePrice.toStringOrNull(), currency),
                    originalPrice = MemberUtils.parsePrice(raw.originalPrice.toStringOrNull(), currency)
                        ?.takeIf { raw.discountScope == "initial_only" || raw.discountCycleCount == 1 },
                    isStudentDiscount = raw.promotionSource == "student" &&
                        raw.discountScope == "per_cycle",
                    initialDiscountActive = true,
                    renewalDiscountActive = contractStatus == "signed"
                )
            }
            // Every field is copied through except value. A failed result has no value, so its
            // normalized value stays null.
            MemberResult(
                isSuccess = result.isSuccess,
                value = normalized,
                message = result.message,
                httpStatusCode = result.httpStatusCode,
                errorCode = result.errorCode,
                existingOrderNo = result.existingOrderNo
            )
        }
    }

}
