package com.bravador.ai.member

import applog.AppLogger
import codec.JsonCodec
import com.bravador.ai.auth.carrier.cucc.CuccResultMessage
import com.bravador.ai.homewidget.HomeWidgetFetchCallback
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import navigation.ActionCallback
import navigation.RequestLogSink

class MemberApi(
    private val json: JsonCodec,
    private val httpClient: HttpClient,
    private val sessionStore: ActionCallback,
    private val deviceStore: ActionCallback,
    private val networkLogger: RequestLogSink,
) {
    suspend fun fetchUsageRecords(
        token: String,
        userId: String,
        timezone: String,
    ): MemberResult<MemberUsageRecordsResponse> {
        val path = "/api/commerce/quota/v1/usage-records"
        val method = "GET"
        val op = "fetchUsageRecords"
        // A blank token fails at once without sending a request or writing a network log.
        if (token.isBlank()) return MemberResult(isSuccess = false, message = "网络连接失败")
        return try {
            val builder = HttpRequestBuilder().apply {
                url(buildUrl(path))
                parameter("user_id", userId)
                parameter("scene_name", "chat")
                // parameter appends, so scene_name is sent twice and both scenes are requested in
                // one call.
                parameter("scene_name", "agent")
                // Only the first page of up to 100 records is ever requested.
                parameter("page", 1)
                parameter("limit", 100)
                parameter("timezone", timezone)
                applyHeaders(token)
                this.method = HttpMethod.Get
            }
            val response = HttpStatement(builder, httpClient).execute()
            val text = response.bodyAsText()
            val statusCode = response.status.value
            // Headers are sorted by name so log entries keep a stable order.
            val headersSummary = response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value}" }
            networkLogger(op, response.request.method.value, response.request.url.toString(), headersSummary, statusCode, null, text)
            // A decode error becomes null instead of throwing, so it falls into the failure branch
            // rather than the generic catch.
            val parsed = runCatching { json.decode(MemberUsageRecordsResponse.serializer(), text) }.getOrNull()
            // Success needs both a 2xx status and a body that decodes. A 2xx with an unreadable
            // body is reported as a failure, with any error fields pulled from the raw text.
            if (statusCode in 200..299 && parsed != null) {
                MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            } else {
                AppLogger.e("Member", MemberOperationFailureMessage(op, statusCode, 0))
                MemberResult(
                    isSuccess = false,
                    message = text.extractErrorMessage() ?: "网络连接失败",
                    statusCode = statusCode,
                    errorCode = text.extractJsonField("error_code"),
                    orderNo = text.extractJsonField("existing_order_no"),
                )
            }
        } catch (e: CancellationException) {
            // No response exists here, so the log uses the built URL and leaves status, headers
            // and body empty.
            networkLogger(op, method, buildUrl(path), null, null, null, "Cancelled")
            // Rethrown so coroutine cancellation still propagates. This catch must stay above the
            // generic Exception catch, which would otherwise swallow cancellation and return a
            // failure result.
            throw e
        } catch (e: Exception) {
            networkLogger(op, method, buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", e, CuccResultMessage(op, 1))
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    suspend fun fetchUsageSummary(
        token: String,
        userId: String,
        timezone: String,
        notifyWidget: Boolean,
    ): MemberResult<MemberUsageSummaryResponse> {
        val path = "/api/commerce/quota/v1/usage"
        val method = "GET"
        val op = "fetchUsageSummary"
        val result: MemberResult<MemberUsageSummaryResponse> = if (token.isBlank()) {
            MemberResult(isSuccess = false, message = "网络连接失败")
        } else {
            try {
                val builder = HttpRequestBuilder().apply {
                    url(buildUrl(path))
                    parameter("user_id", userId)
                    parameter("timezone", timezone)
                    applyHeaders(token)
                    this.method = HttpMethod.Get
                }
                val response = HttpStatement(builder, httpClient).execute()
                val text = response.bodyAsText()
                val statusCode = response.status.value
                val headersSummary = response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value}" }
                networkLogger(op, response.request.method.value, response.request.url.toString(), headersSummary, statusCode, null, text)
                val parsed = runCatching { json.decode(MemberUsageSummaryResponse.serializer(), text) }.getOrNull()
                if (statusCode in 200..299 && parsed != null) {
                    MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
                } else {
                    AppLogger.e("Member", MemberOperationFailureMessage(op, statusCode, 0))
                    MemberResult(
                        isSuccess = false,
                        message = text.extractErrorMessage() ?: "网络连接失败",
                        statusCode = statusCode,
                        errorCode = text.extractJsonField("error_code"),
                        orderNo = text.extractJsonField("existing_order_no"),
                    )
                }
            } catch (e: CancellationException) {
                networkLogger(op, method, buildUrl(path), null, null, null, "Cancelled")
                throw e
            } catch (e: Exception) {
                networkLogger(op, method, buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
                AppLogger.log(AppLogLevel.WARNING, "Member", e, CuccResultMessage(op, 1))
                MemberResult(isSuccess = false, message = "网络连接失败")
            }
        }
        // The result is settled first so the widget is notified from one place. Blank-token, error
        // and failure results never reach the callback.
        val summary = result.value
        if (notifyWidget && result.isSuccess && summary != null) {
            usageSummaryCallback?.invoke(token, userId, summary)
        }
        return result
    }

    companion object {
        // Receives successfully fetched usage summaries when the caller asks for it.
        @JvmField
        @Volatile
        var usageSummaryCallback: HomeWidgetFetchCallback? = null
    }
}
