/*
 * Renames a chat session on the server by sending a PUT whose JSON body holds the trimmed title,
 * then maps the HTTP outcome onto an ApiResult. Each call creates a random trace id and a start
 * time, and every log line carries them. This lets the start, response, failure and exception
 * entries for one call be matched and timed.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun ChatApi.updateSessionTitleRequest(
    title: String,
    sessionId: String,
    accessToken: String,
): ApiResult<Unit> {
    val traceId = UUID.randomUUID().toString()
    val startedAt = System.nanoTime()
    // The title is trimmed once so the logged length matches the sent value: "  Hi " is sent as
    // "Hi" and logged as titleLength=2.
    val trimmedTitle = title.trim()
    AppLogger.info("Chat") {
        "updateSessionTitle start traceId=$traceId path=/api/v0/chat/sessions/<id> sessionIdSuffix=${sessionIdSuffix(sessionId)} titleLength=${trimmedTitle.length}"
    }
    return try {
        // The session id is encoded as one path segment. The start log prints only a placeholder
        // path and a suffix of the id.
        val path = "/api/v0/chat/sessions/${encodePathSegment(sessionId)}"
        val body =
            buildJsonObject {
                put("title", trimmedTitle)
            }.toString()

        val response =
            sendRequest(
                debugMethodName = "updateSessionTitle",
                path = path,
                method = "PUT",
                accessToken = accessToken,
                traceId = traceId,
                body = body,
                url = sessionUrl(sessionId),
            )
        val statusCode = response.statusCode

        // Any status from 200 to 299 counts as success, so a 204 returns isSuccess=true with a
        // Unit value.
        if (statusCode in 200..299) {
            AppLogger.info("Chat") {
                "updateSessionTitle response traceId=$traceId status=$statusCode durationMs=${elapsedMillis(startedAt)} redirects=${response.redirectCount}"
            }
            return ApiResult(isSuccess = true, value = Unit, statusCode = statusCode)
        }

        AppLogger.warn("Chat") {
            "updateSessionTitle failed traceId=$traceId status=$statusCode durationMs=${elapsedMillis(startedAt)} redirects=${response.redirectCount} bodyBytes=${response.body.length}"
        }
        ApiResult(
            isSuccess = false,
            message = extractErrorMessage(response.body) ?: httpErrorMessage(statusCode),
            statusCode = statusCode,
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so coroutine cancellation propagates instead of being reported
        // as a network failure.
        if (e is CancellationException) throw e
        AppLogger.log(AppLogLevel.ERROR, "Chat", e) {
            "updateSessionTitle exception traceId=$traceId durationMs=${elapsedMillis(startedAt)} errorType=${e.javaClass.simpleName}"
        }
        // Any other exception yields a generic failure that carries no status code.
        ApiResult(isSuccess = false, message = "网络连接失败，请重试")
    }
}
