package com.bravador.ai.member

import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

private const val NetworkConnectionErrorMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"

private const val MembershipPlansFetchStage = "fetchPlans"

private const val MembershipPlansFetchFallbackStage = "fetchPlansFallback"

private const val MemberPlansPath = "/api/commerce/payment/v1/purchase/member"

private const val PrimaryLocale = "zh-CN"

private const val FallbackLocale = "zh"

class MemberApi(
    val json: Json,
    val client: HttpClient,
    val sessionProvider: () -> Any?,
    val clientInfoProvider: () -> Any?,
    val requestLogSink: (String, String, String, String?, Int?, String?, String?) -> Unit
) {
    suspend fun fetchPlans(token: String): ApiResult2<List<MemberPlan>> {
        // A blank token fails at once with no request and no log entry.
        if (token.isBlank()) {
            return ApiResult2(
                success = false,
                errorMessage = NetworkConnectionErrorMessage
            )
        }
        // Every loop pass overwrites this, since the loop always runs at least once. The last
        // attempt's outcome is what gets returned.
        var plansResponse: ApiResult2<MemberPlansResponse> = ApiResult2(
            success = false,
            errorMessage = NetworkConnectionErrorMessage
        )
        val stages = arrayOf(
            MembershipPlansFetchStage,
            MembershipPlansFetchFallbackStage
        )
        val locales = arrayOf(
            PrimaryLocale,
            FallbackLocale
        )
        // Stages and locales are paired by index, so both arrays must stay the same length. A
        // second pass uses the fallback locale only after a successful call that returned no
        // plans.
        for (stageIndex in stages.indices) {
            val stage = stages[stageIndex]
            val locale = locales[stageIndex]
            try {
                val nUrl = buildMethodUrl(MemberPlansPath)
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(nUrl)
                requestBuilder.header("locale", locale)
                applyMemberHeaders(requestBuilder, token)
                requestBuilder.method = HttpMethod.Get
                val raw = HttpStatement(requestBuilder, client).execute()
                val body = raw.bodyAsText(Charsets.UTF_8)
                val code = raw.status.value
                // Headers are sorted so the log output is stable across runs.
                val requestHeaders = raw.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString()}" }
                requestLogSink(
                    stage,
                    raw.request.method.value,
                    raw.request.url.toString(),
                    requestHeaders,
                    code,
                    null,
                    body
                )
                // A body that doesn't parse becomes null, so even a 2xx reply then counts as a
                // failure.
                val response = runCatching {
                    json.decodeFromString(MemberPlansResponse.serializer(), body)
                }.getOrNull()
                plansResponse = if (code in 200..299 && response != null) {
                    ApiResult2(
                        success = true,
                        data = response,
                        httpCode = code
                    )
                } else {
                    AppLogger.e("Member") { "$stage failed: HTTP $code" }
                    ApiResult2(
                        success = false,
                        errorMessage = extractErrorMessage(body) ?: NetworkConnectionErrorMessage,
                        httpCode = code,
                        errorCode = extractJsonField(body, "error_code"),
                        existingOrderNo = extractJsonField(body, "existing_order_no")
                    )
                }
            } catch (e: CancellationException) {
                requestLogSink(stage, "GET", buildMethodUrl(MemberPlansPath), null, null, null, "Cancelled")
                throw e
            } catch (e: Exception) {
                requestLogSink(
                    stage,
                    "GET",
                    buildMethodUrl(MemberPlansPath),
                    null,
                    null,
                    null,
                    "Error: " + (e::class.simpleName ?: "Exception")
                )
                AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$stage request failed" }
                plansResponse = ApiResult2(
                    success = false,
                    errorMessage = NetworkConnectionErrorMessage
                )
            }
            // The fallback locale is only tried when the first request succeeded with no plans.
            if (!plansResponse.success || !plansResponse.data?.plans.isNullOrEmpty()) {
                break
            }
        }
        // If both locales succeed with no plans, this returns success with an empty or null list.
        return ApiResult2(
            plansResponse.success,
            plansResponse.data?.plans,
            plansResponse.errorMessage,
            plansResponse.httpCode,
            plansResponse.errorCode,
            plansResponse.existingOrderNo
        )
    }
}
