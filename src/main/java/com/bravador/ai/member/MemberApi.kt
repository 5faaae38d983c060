package com.bravador.ai.member

import com.bravador.ai.logging.AppLogLevel
import core.NetworkLogCallback
import core.SessionStore
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger

internal class MemberApi(
    private val json: Json,
    private val httpClient: HttpClient,
    private val sessionStore: SessionStore,
    private val deviceStore: SessionStore,
    private val networkLogger: NetworkLogCallback
) {
    companion object {
        private const val PATH_CONFIRM = "/api/commerce/payment/v1/purchase-refund-agreement/confirm"
    }

    suspend fun confirmAgreement(preLoginToken: String): MemberResult {
        val path = PATH_CONFIRM
        val apiName = "confirmMemberAgreement"

        // A blank token fails at once, without sending any request.
        if (preLoginToken.isBlank()) {
            return MemberResult(false, message = "网络连接失败")
        }

        return try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(preLoginToken)
            }

            val statusCode = response.status.value
            val body = response.bodyAsText()

            // Request headers are logged sorted by name, one per line
            networkLogger(
                apiName,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString()}" },
                statusCode,
                null,
                body
            )

            // An unparseable body yields null rather than throwing, so it reaches the failure
            // branch below with its status code kept, not the generic network-error catch.
            val confirmResponse = try {
                json.decodeFromString(ConfirmResponse.serializer(), body)
            } catch (e: Throwable) {
                null
            }

            // Success needs both a 2xx status and a decodable body, so a 2xx whose body does not
            // match ConfirmResponse is still reported as failure.
            if (statusCode !in 200..299 || confirmResponse == null) {
                AppLogger.error("Member") { "$apiName failed: status=$statusCode, payload=[omitted]" }
                MemberResult(
                    false,
                    message = extractErrorMessage(body) ?: "网络连接失败",
                    statusCode = statusCode,
                    errorCode = extractJsonField(body, "error_code"),
                    extraInfo = extractJsonField(body, "existing_order_no")
                )
            } else {
                MemberResult(true, data = confirmResponse, statusCode = statusCode)
            }
        } catch (e: CancellationException) {
            networkLogger(apiName, "POST", buildUrl(path), null, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(apiName, "POST", buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$apiName network error" }
            MemberResult(false, message = "网络连接失败")
        }
    }
}
