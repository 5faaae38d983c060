/*
 * Wraps two HTTP calls for a daily sign-in feature: reading the sign-in status with a GET, and
 * submitting a sign-in with a JSON POST. Both calls share one Ktor client, one header builder, one
 * URL builder and one request logger. Every outcome is returned as a MemberResult. Blank tokens,
 * non-2xx codes, unparseable bodies and thrown exceptions all become failures that carry a
 * message. Coroutine cancellation is logged and then rethrown rather than converted.
 */
package com.bravador.ai.signin

import com.bravador.ai.BuildConfig
import com.bravador.ai.auth.carrier.cucc.CuccResultMessage
import com.bravador.ai.home.marketing.MarketingHttpClientConfigurator
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.member.MemberResult
import com.bravador.ai.member.RequestValidator
import device.DeviceIds
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger

class DailySignInApi {
    /**
     * Decoding tolerates extra fields and fills absent optional fields with null. With
     * explicitNulls off, null properties such as an absent usagePercentage are left out of the
     * encoded request body.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    /**
     * The client gets its own Json instance built with the same three settings as the one above,
     * so client-side and manual parsing behave alike.
     */
    private val httpClient = HttpClient(MarketingHttpClientConfigurator(Json { ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }))
    private val baseUrlProvider: () -> String = { BuildConfig.API_BASE_URL }
    private val uniqueIdProvider: () -> String = { DeviceIds.uniqueId(true) }
    /**
     * Called with, in order: the method label, the HTTP verb, the URL, the sorted header lines,
     * the status code, the request body and the response text or outcome label. Entries that do
     * not apply are passed as null.
     */
    private val requestLogger: (String, String, String, String?, Int?, String?, String) -> Unit = RequestValidator(2)

    suspend fun fetchStatus(token: String): MemberResult<DailySignInStatusResponse> {
        val method = "fetchDailySignInStatus"
        val httpMethod = "GET"
        val path = "/api/commerce/activity/v1/sign-in/status"
        // A blank token fails at once without any network call, so the result carries no status
        // code.
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        return try {
            val url = buildUrl(path)
            val request = HttpRequestBuilder()
            request.url(url)
            request.parameter("scene_codes", "daily_sign_in")
            applyCommonHeaders(request, token)
            request.method = HttpMethod.Get
            val response = HttpStatement(request, httpClient).execute()
            val bodyText = response.bodyAsText(Charsets.UTF_8)
            val code = response.status.value
            // Headers are logged from the request that was actually sent, sorted
            // case-insensitively by name, with one entry per line.
            requestLogger(
                method,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedWith(CaseInsensitiveKeyComparator())
                    .joinToString("\n", transform = MapEntryFormatter),
                code,
                null,
                bodyText
            )
            val parsed = runCatching {
                json.decodeFromString(DailySignInStatusResponse.serializer(), bodyText)
            }.getOrNull()
            // Success needs both a 2xx status and a body that decodes. A 200 whose body does not
            // match the response type still fails, but keeps statusCode 200.
            val ok = code in 200..299 && parsed != null
            if (!ok) {
                AppLogger.error("DailySignIn") { "$method failed status=$code" }
            }
            MemberResult(
                isSuccess = ok,
                value = if (ok) parsed else null,
                message = if (ok) null else extractErrorMessage(bodyText) ?: "网络连接失败",
                statusCode = code,
            )
        } catch (error: CancellationException) {
            // This catch must stay ahead of the general Exception catch, because
            // CancellationException is itself an Exception. Rethrowing lets the caller's coroutine
            // cancel normally.
            requestLogger(method, httpMethod, buildUrl(path), null, null, null, "Cancelled")
            throw error
        } catch (exception: Exception) {
            val simpleName = exception::class.simpleName ?: "Exception"
            requestLogger(method, httpMethod, buildUrl(path), null, null, null, "Error: $simpleName")
            AppLogger.log(
                AppLogLevel.WARNING,
                "DailySignIn",
                exception,
                CuccResultMessage(method, 3)
            )
            // Thrown failures carry no status code, which lets callers tell them apart from
            // HTTP-level failures.
            MemberResult(
                isSuccess = false,
                message = "网络连接失败",
            )
        }
    }

    // usagePercentage: the member summary's usage percentage as text (formatPercentValue), sent as usage_percentage.
    suspend fun signIn(token: String, requestNo: String, usagePercentage: String? = null): MemberResult<DailySignInResponse> {
        val path = "/api/commerce/activity/v1/sign-in"
        val method = "dailySignIn"
        val httpMethod = "POST"
        // The body is built before the token check, so the same string can be logged in every
        // branch below.
        val requestBody = json.encodeToString(
            DailySignInRequest.serializer(),
            DailySignInRequest(
                requestNo = requestNo,
                sceneCodes = listOf("daily_sign_in"),
                usagePercentage = usagePercentage,
            ),
        )
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        return try {
            val url = buildUrl(path)
            val request = HttpRequestBuilder()
            request.url(url)
            applyCommonHeaders(request, token)
            // The body is passed as an already-encoded string, so the content type is set
            // explicitly here.
            request.contentType(ContentType.Application.Json)
            request.setBody(requestBody)
            request.method = HttpMethod.Post
            val response = HttpStatement(request, httpClient).execute()
            val bodyText = response.bodyAsText(Charsets.UTF_8)
            val code = response.status.value
            requestLogger(
                method,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedWith(CaseInsensitiveKeyComparator())
                    .joinToString("\n", transform = MapEntryFormatter),
                code,
                requestBody,
                bodyText
            )
            val parsed = runCatching {
                json.decodeFromString(DailySignInResponse.serializer(), bodyText)
            }.getOrNull()
            val ok = code in 200..299 && parsed != null
            if (!ok) {
                AppLogger.error("DailySignIn") { "$method failed status=$code" }
            }
            MemberResult(
                isSuccess = ok,
                value = if (ok) parsed else null,
                message = if (ok) null else extractErrorMessage(bodyText) ?: "网络连接失败",
                statusCode = code,
            )
        } catch (error: CancellationException) {
            // The encoded body is logged even on cancellation, because it was prepared before the
            // request started.
            requestLogger(method, httpMethod, buildUrl(path), null, null, requestBody, "Cancelled")
            throw error
        } catch (exception: Exception) {
            val simpleName = exception::class.simpleName ?: "Exception"
            requestLogger(method, httpMethod, buildUrl(path), null, null, requestBody, "Error: $simpleName")
            AppLogger.log(
                AppLogLevel.WARNING,
                "DailySignIn",
                exception,
                CuccResultMessage(method, 3)
            )
            MemberResult(
                isSuccess = false,
                message = "网络连接失败",
            )
        }
    }

    /**
     * Both endpoints send the same bearer token, platform and language headers, plus the device id
     * from uniqueIdProvider, which is read again on every request.
     */
    private fun applyCommonHeaders(request: HttpRequestBuilder, token: String) {
        request.header("Authorization", "Bearer $token")
        request.header("x-bravador-client-platform", "android")
        request.header("Accept-Language", "zh-CN,zh;q=0.9")
        request.header("unique-uuid", uniqueIdProvider())
        request.accept(ContentType.Application.Json)
    }

    private fun buildUrl(path: String): String {
        return baseUrlProvider().trim().trimEnd('/') + path
    }

    // Looks for the first known error field in the re-serialized JSON body.
    private fun extractErrorMessage(body: String): String? {
        // Any body that is not valid JSON yields null here, so the caller falls back to its fixed
        // message.
        val raw = runCatching { json.parseToJsonElement(body).toString() }.getOrNull() ?: return null
        // Key order sets priority. For {"msg":"a","message":"b"} the result is "b". Only non-empty
        // string values match, and they may sit anywhere in the tree, including inside nested
        // objects.
        for (key in listOf("error_message", "message", "msg")) {
            val value = Regex("\"$key\"\\s*:\\s*\"([^\"]+)\"").find(raw)?.groupValues?.getOrNull(1)
            if (value != null) return value
        }
        return null
    }
}
