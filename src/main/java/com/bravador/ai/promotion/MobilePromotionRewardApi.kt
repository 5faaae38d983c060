/*
 * Wraps three promotion endpoints (login, participate and status) over a Ktor client and turns
 * each reply into a small result holding the status code, a leniently parsed body and a retryable
 * flag. Each call follows the same path: a blank token returns at once, otherwise it builds the
 * URL from the base, attaches the shared headers, sends the request, reads the body as text, tries
 * to decode it, writes a trace line and maps the status. Retryable is set only for a 5xx status or
 * a thrown non-cancellation exception. `participate` further reduces its reply to a claim outcome.
 */
package com.bravador.ai.promotion

import com.bravador.ai.BuildConfig
import device.DeviceIds
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Base URL and device id are functions, so they are read again on every request rather than fixed
 * at construction. The decoding `json` ignores unknown keys, so extra fields in a reply do not
 * make parsing fail.
 */
internal class MobilePromotionRewardApi(
    private val json: Json = Json { ignoreUnknownKeys = true },
    private val httpClient: HttpClient = HttpClient {
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
    },
    private val baseUrl: () -> String = { BuildConfig.BASE_URL },
    private val deviceId: () -> String = { DeviceIds.uniqueId(true) },
    private val requestLogger: (String, String, String, String?, Int?, String?, String) -> Unit =
        { event, method, url, reqHeaders, code, reqBody, respBody ->
            AppLogger.debug(
                "PromotionApiTrace",
            ) {
                "[$event] $method $url ${reqHeaders?.let { "reqHeaders=$it " }.orEmpty()}statusCode=${code ?: -1} requestBody=${reqBody.orEmpty()} responseBody=$respBody"
            }
        }
) {
    // Sends an empty login request. A blank token returns (null, null, not retryable) without any
    // network call. Otherwise a 503 gives retryable true, while a 401 gives false, possibly with a
    // null value.
    suspend fun mobileLogin(token: String): MobilePromotionHttpResult<MobilePromotionEligibilityResponse> {
        val path = "/api/v0/mobile-promotion/mobile-login"
        val body = json.encodeToString(MobilePromotionLoginRequest.serializer(), MobilePromotionLoginRequest())
        // A blank token makes no request and is never retryable, since a retry with the same token
        // cannot succeed.
        if (token.isBlank()) return MobilePromotionHttpResult(null, null, retryable = false)
        return try {
            val response: HttpResponse =
                httpClient.post(urlString = buildUrl(path)) {
                    configureHeaders(token)
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            val responseBody = response.bodyAsText()
            val statusCode = response.status.value
            // A body that is not the expected JSON, such as an error page, yields a null value
            // instead of an exception, so the status code is still returned to the caller.
            val parsed = runCatching {
                json.decodeFromString(MobilePromotionEligibilityResponse.serializer(), responseBody)
            }.getOrNull()
            // The trace is written for every status, success or not; the header text masks
            // Authorization through `formatted`.
            requestLogger(
                "mobilePromotionLogin",
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.formatted(),
                statusCode,
                body,
                responseBody
            )
            if (statusCode !in 200..299) AppLogger.error("PromotionReward") { "mobile-login failed: statusCode=$statusCode" }
            // Only 500 and above is retryable. For example, 502 gives true, while 404 and 200 give
            // false.
            MobilePromotionHttpResult(statusCode, parsed, statusCode >= 500)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a
            // retryable result by the catch below.
            throw e
        } catch (e: Exception) {
            // No response exists on this path, so the method and URL are restated and headers and
            // status are null; the status is logged as -1.
            requestLogger(
                "mobilePromotionLogin",
                "POST",
                buildUrl(path),
                null,
                null,
                body,
                "Error: ${e::class.simpleName ?: "Exception"}"
            )
            AppLogger.log(AppLogLevel.WARNING, "PromotionReward", e) { "mobile-login request exception" }
            // A transport failure, such as a timeout or connection error, has no status code but
            // is marked retryable.
            MobilePromotionHttpResult(null, null, retryable = true)
        }
    }

    // Same request flow as `mobileLogin`, but the reply is reduced to a claim result. Any failure,
    // including a blank token, leaves the value null, so the claim is false and only the retryable
    // flag and status code carry the cause.
    suspend fun participate(token: String, request: MobilePromotionRewardParameters): MobilePromotionClaimResult {
        val path = "/api/commerce/activity/v1/participate"
        val body = json.encodeToString(
            MobilePromotionParticipateRequest.serializer(),
            MobilePromotionParticipateRequest(
                activityType = request.activityType,
                userId = request.userId,
                requestNo = request.requestNo
            )
        )
        val result: MobilePromotionHttpResult<MobilePromotionParticipateResponse> = if (token.isBlank()) {
            MobilePromotionHttpResult(null, null, retryable = false)
        } else {
            try {
                val response: HttpResponse =
                    httpClient.post(urlString = buildUrl(path)) {
                        configureHeaders(token)
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                val responseBody = response.bodyAsText()
                val statusCode = response.status.value
                val parsed = runCatching {
                    json.decodeFromString(MobilePromotionParticipateResponse.serializer(), responseBody)
                }.getOrNull()
                requestLogger(
                    "mobilePromotionParticipate",
                    response.request.method.value,
                    response.request.url.toString(),
                    response.request.headers.formatted(),
                    statusCode,
                    body,
                    responseBody
                )
                if (statusCode !in 200..299) AppLogger.error("PromotionReward") { "participate failed: statusCode=$statusCode" }
                MobilePromotionHttpResult(statusCode, parsed, statusCode >= 500)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                requestLogger(
                    "mobilePromotionParticipate",
                    "POST",
                    buildUrl(path),
                    null,
                    null,
                    body,
                    "Error: ${e::class.simpleName ?: "Exception"}"
                )
                AppLogger.log(AppLogLevel.WARNING, "PromotionReward", e) { "participate request exception" }
                MobilePromotionHttpResult(null, null, retryable = true)
            }
        }
        // Prefers the top-level `participationResult`. If it is missing or blank after trimming,
        // the nested `data` field is used. For example, a top-level "" with a nested " success "
        // gives "success".
        val claimedText =
            result.value?.participationResult?.trim().orEmpty().ifEmpty {
                result.value?.data?.participationResult?.trim().orEmpty()
            }
        // The match is exact and case-sensitive. "success" sets both `claimed` and
        // `freshlyClaimed`, "already_participated" sets only `claimed`, and any other text, such
        // as "SUCCESS", sets neither.
        return MobilePromotionClaimResult(
            claimed = claimedText == "success" || claimedText == "already_participated",
            freshlyClaimed = claimedText == "success",
            retryable = result.retryable,
            statusCode = result.statusCode
        )
    }

    // A GET with no body, so the trace logs a null request body. The blank-token check runs before
    // anything else.
    suspend fun status(token: String): MobilePromotionHttpResult<MobilePromotionEligibilityResponse> {
        if (token.isBlank()) return MobilePromotionHttpResult(null, null, retryable = false)
        val path = "/api/v0/mobile-promotion/status"
        return try {
            val response: HttpResponse =
                httpClient.get(urlString = buildUrl(path)) {
                    configureHeaders(token)
                }
            val responseBody = response.bodyAsText()
            val statusCode = response.status.value
            val parsed = runCatching {
                json.decodeFromString(MobilePromotionEligibilityResponse.serializer(), responseBody)
            }.getOrNull()
            requestLogger(
                "mobilePromotionStatus",
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.formatted(),
                statusCode,
                null,
                responseBody
            )
            if (statusCode !in 200..299) AppLogger.error("PromotionReward") { "status failed: statusCode=$statusCode" }
            MobilePromotionHttpResult(statusCode, parsed, statusCode >= 500)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            requestLogger(
                "mobilePromotionStatus",
                "GET",
                buildUrl(path),
                null,
                null,
                null,
                "Error: ${e::class.simpleName ?: "Exception"}"
            )
            AppLogger.log(AppLogLevel.WARNING, "PromotionReward", e) { "status request exception" }
            MobilePromotionHttpResult(null, null, retryable = true)
        }
    }

    // Surrounding whitespace and every trailing slash on the base are removed, so that joining it
    // with a path that starts with "/" gives exactly one slash. For example, "base//" becomes
    // "base" followed by the path.
    private fun buildUrl(path: String): String = baseUrl().trim().trimEnd('/') + path

    // Applied inside each request builder, so every call gets a fresh trace id and a freshly read
    // device id.
    private fun HttpRequestBuilder.configureHeaders(token: String) {
        header(HttpHeaders.Authorization, "Bearer $token")
        header("x-bravador-client-platform", "android")
        header("x-bravador-app-version", "1.5.0")
        header("x-bravador-auth-state", "authenticated")
        // A new random UUID per request, so retries of the same operation carry distinct trace
        // ids.
        header("trace-id", UUID.randomUUID().toString())
        header("unique-uuid", deviceId())
        header(HttpHeaders.AcceptLanguage, "zh-CN,zh;q=0.9")
        accept(ContentType.Application.Json)
    }
}

// Sorted "name: values" lines for the request trace; the bearer token is masked.
private fun Headers.formatted(): String =
    entries().sortedBy { it.key }.joinToString("\n") { (key, values) ->
        if (key.equals(HttpHeaders.Authorization, ignoreCase = true)) "$key: ***" else "$key: ${values.joinToString()}"
    }
