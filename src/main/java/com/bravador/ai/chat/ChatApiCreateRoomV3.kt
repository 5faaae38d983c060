/*
 * Creates a chat room by POSTing to the v3 rooms endpoint and turns the reply into an ApiResult
 * that carries the room id. A fresh UUID is used as the trace id, the request id and the operation
 * id, and it appears in every log line. Success needs both a 2xx status and a non-blank id. Any
 * other reply becomes a failure with an error message taken from the body, or a message based on
 * the status. Each exit logs the elapsed time; cancellation is rethrown, and any other exception
 * becomes a failure with no status code.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bravador.ai.logging.AppLogger

internal suspend fun ChatApi.createRoomV3Body(accessToken: String): ApiResult<String> {
    val operationId = UUID.randomUUID().toString()
    // This is a monotonic start point, and elapsedMillis measures the duration logged at each exit
    // from it.
    val startedAtNanos = System.nanoTime()
    AppLogger.info("ChatV3") {
        "chatV3 createRoom start traceId=$operationId route=v3_durable_room path=/api/v3/chat/rooms"
    }
    try {
        val body = buildJsonObject {
            // Both body ids carry the same value as operationId, so the request, its body and the
            // logs can be matched by one id.
            put("trace_id", operationId)
            put("request_id", operationId)
        }.toString()
        val response = sendRequest(
            operation = "chatV3CreateRoom",
            url = "/api/v3/chat/rooms",
            method = "POST",
            accessToken = accessToken,
            operationId = operationId,
            jsonBody = body,
        )
        logRouteDiagnostics("room_create", "json", "/api/v3/chat/rooms", redirects = response.redirects)
        if (response.status in 200..299) {
            val parsedBody = parseJsonOrNull(response.body)
            // The room id may come back under any of these keys.
            val roomId = parsedBody?.let {
                // Keys are tried in this order and the first one found wins; an unparseable body
                // leaves roomId null.
                getStringField("room_id", it)
                    ?: getStringField("chat_session_id", it)
                    ?: getStringField("session_id", it)
                    ?: getStringField("id", it)
            }
            AppLogger.info("ChatV3") {
                "chatV3 createRoom response traceId=$operationId status=${response.status}" +
                    " durationMs=${elapsedMillis(startedAtNanos)} redirects=${response.redirects}" +
                    " roomIdPresent=${!roomId.isNullOrBlank()}"
            }
            // A 2xx with a missing or blank id still fails, and it keeps the 2xx status code.
            return if (!roomId.isNullOrBlank()) {
                ApiResult(success = true, data = roomId, statusCode = response.status)
            } else {
                ApiResult(success = false, message = "网络连接失败，请重试", statusCode = response.status)
            }
        }
        AppLogger.warn("ChatV3") {
            "chatV3 createRoom failed traceId=$operationId status=${response.status}" +
                " durationMs=${elapsedMillis(startedAtNanos)} redirects=${response.redirects}" +
                " bodyBytes=${response.body.length}"
        }
        // A message parsed from the server's body is preferred; httpErrorMessage is used only when
        // the body yields none.
        val message = parseErrorMessage(response.body) ?: httpErrorMessage(response.status)
        return ApiResult(success = false, message = message, statusCode = response.status)
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot turn a cancelled coroutine
        // into an ordinary failure result.
        throw cancelled
    } catch (error: Exception) {
        AppLogger.log(AppLogLevel.ERROR, "ChatV3", error) {
            "chatV3 createRoom exception traceId=$operationId durationMs=${elapsedMillis(startedAtNanos)}" +
                " errorType=${error.javaClass.simpleName}"
        }
        // The status code stays unset here because the exception path does not read one from the
        // response.
        return ApiResult(success = false, message = "网络连接失败，请重试")
    }
}
