/*
 * Sends a user feedback submission as JSON over HTTP POST and turns the reply into a
 * FeedbackSubmitResult. submit builds the payload through FeedbackRequestFactory and encodes it
 * with the same Json instance it later uses to decode the response. Any failure other than
 * coroutine cancellation is logged and returned as a failed result with a null status code.
 */
package com.bravador.ai.feedback

import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger
import java.util.concurrent.CancellationException

class FeedbackApi {
    /**
     * ignoreUnknownKeys lets the response carry fields that FeedbackSubmitResponse does not
     * declare, and the client's content negotiation shares this instance.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val httpClient = HttpClient {
        install(ContentNegotiation) { json(this@FeedbackApi.json) }
    }

    suspend fun submit(
        accessToken: String,
        text: String,
        type: Int,
        fileIds: List<String>,
        contactAllowed: Boolean,
        contact: String,
        contactType: FeedbackContactType
    ): FeedbackSubmitResult {
        return try {
            val requestPayload = FeedbackRequestFactory.createRequest(
                type,
                text,
                fileIds,
                contactAllowed,
                contact,
                contactType
            )
            val body = json.encodeToString(FeedbackSubmitRequest.serializer(), requestPayload)
            val response = httpClient.post("https://web.app-service.example/api/v0/feedback") {
                header("x-bravador-client-platform", "android")
                // When the token is blank, the request is sent without an Authorization header
                // rather than with an empty Bearer value.
                if (accessToken.isNotBlank()) {
                    header("Authorization", "Bearer $accessToken")
                }
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            val raw = response.bodyAsText()
            // An unparsable body is treated like a missing one
            val parsed = try {
                json.decodeFromString(FeedbackSubmitResponse.serializer(), raw)
            } catch (e: IllegalArgumentException) {
                null
            }
            val statusCode = response.status.value
            // Success needs both a 2xx status and a non-blank feedbackId. For example, a 200 whose
            // body fails to parse gives parsed = null, so isSuccess is false and feedbackId is
            // null.
            val ok = statusCode in 200..299 && !parsed?.feedbackId.isNullOrBlank()
            FeedbackSubmitResult(
                isSuccess = ok,
                feedbackId = parsed?.feedbackId.takeIf { ok },
                message = parsed?.message,
                statusCode = statusCode,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops instead of receiving a
            // failed result.
            throw e
        } catch (e: Exception) {
            AppLogger.log(AppLogLevel.ERROR, "Feedback", e) { "Submit failed" }
            FeedbackSubmitResult(
                isSuccess = false,
                feedbackId = null,
                message = "网络连接失败",
                statusCode = null,
            )
        }
    }

}
