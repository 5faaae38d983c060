/*
 * Fetches a chat session's message history with a GET request and turns HTTP errors, malformed
 * bodies and exceptions into ChatServiceResult values rather than throwing. invoke tags each call
 * with a random traceId and a nanoTime start, sends the request through chatApi, then picks one of
 * three outcomes: an error parsed from the response body, a malformed-body failure, or a
 * ChatSessionDetail built from the body. The companion only formats log lines. Each line carries
 * the traceId and elapsed time, so the start, response, failure and exception entries of one call
 * can be matched. Coroutine cancellation is rethrown.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import com.bravador.ai.logging.AppLogger

/**
 * Holds the session id and token for one fetch; every invoke sends a fresh request with a new
 * traceId.
 */
internal class ChatApiFetchSessionMessagesLambda(
    private val chatApi: ChatApi,
    private val sessionId: String,
    private val accessToken: String) {
    /**
     * with(chatApi) makes sendRequest, parseErrorInfo, httpErrorMessage and the other unqualified
     * helpers resolve against chatApi.
     */
    suspend operator fun invoke(): ChatServiceResult = with(chatApi) {
        val traceId = UUID.randomUUID().toString()
        val start = System.nanoTime()
        // The id goes through encodeSessionId before it is appended as the query value, and the
        // path is relative, with no host.
        val path = "/api/v0/chat/messages?chat_session_id=" + sessionId.encodeSessionId()
        AppLogger.debug("Chat") {
            startLogMessage(traceId = traceId, chatApi = chatApi, sessionId = sessionId)
        }
        try {
            val response = sendRequest(
                workflow = "fetchSessionMessages",
                path = path,
                method = "GET",
                accessToken = accessToken,
                traceId = traceId,
                body = null
            )
            val bodyText = response.body
            val status = response.statusCode
            // Anything outside 2xx is a failure here, including a 304 or 401 that sendRequest
            // returns normally.
            if (status !in 200..299) {
                AppLogger.error("Chat") {
                    failedLogMessage(
                        traceId = traceId,
                        status = status,
                        chatApi = chatApi,
                        start = start,
                        response = response,
                        body = bodyText
                    )
                }
                // The body's own message wins; for example, a 500 with an empty body falls back to
                // httpErrorMessage(500). The code, action and trace id from the body are passed
                // through for the caller.
                val errorInfo = parseErrorInfo(bodyText)
                ChatServiceResult(
                    success = false,
                    error = errorInfo.message ?: httpErrorMessage(status),
                    statusCode = status,
                    errorCode = errorInfo.code,
                    errorAction = errorInfo.action,
                    errorTraceId = errorInfo.traceId
                )
            } else {
                val json = parseJsonOrNull(bodyText)
                val chatMessages = json?.get("chat_messages") as? JsonArray
                // The body must hold a chat_messages array whose elements are all objects. An
                // empty array passes, because all is true on an empty list.
                if (chatMessages != null && chatMessages.all { it is JsonObject }) {
                    // The detail is rebuilt from the raw bodyText, not from the json parsed above.
                    val session = buildSessionDetail(bodyText, sessionId)
                    AppLogger.debug("Chat") {
                        responseLogMessage(
                            traceId = traceId,
                            status = status,
                            chatApi = chatApi,
                            start = start,
                            response = response,
                            detail = session
                        )
                    }
                    ChatServiceResult(success = true, data = session, statusCode = status)
                } else {
                    // A 2xx reply with an unusable body is still reported as a failure, and the
                    // real status code is kept.
                    ChatServiceResult(
                        success = false,
                        error = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                        statusCode = status
                    )
                }
            }
        } catch (error: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being turned into a
            // failure result by the catch below.
            throw error
        } catch (error: Exception) {
            AppLogger.log(AppLogLevel.ERROR, "Chat", error) {
                exceptionLogMessage(traceId = traceId, chatApi = chatApi, start = start, error = error)
            }
            ChatServiceResult(
                success = false,
                error = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
            )
        }
    }

    private companion object {
        fun startLogMessage(traceId: String, chatApi: ChatApi, sessionId: String): String {
            // Only the bare path and a session id suffix are logged, not the full query string
            // with the id.
            return "fetchSessionMessages start traceId=$traceId path=/api/v0/chat/messages sessionIdSuffix=${ChatApi.sessionIdSuffix(chatApi, sessionId)}"
        }

        fun failedLogMessage(
            traceId: String,
            status: Int,
            chatApi: ChatApi,
            start: Long,
            response: HttpResponse,
            body: String) : String {
            val durationMs = ChatApi.elapsedMillis(chatApi = chatApi, start = start)
            val redirects = response.redirects
            // String length in chars, which differs from the encoded byte size for multi-byte
            // text.
            val bodyBytes = body.length
            return buildString {
                append("fetchSessionMessages failed traceId=")
                append(traceId)
                append(" status=")
                append(status)
                append(" durationMs=")
                append(durationMs)
                append(" redirects=")
                append(redirects)
                append(" bodyBytes=")
                append(bodyBytes)
            }
        }

        fun responseLogMessage(
            traceId: String,
            status: Int,
            chatApi: ChatApi,
            start: Long,
            response: HttpResponse,
            detail: ChatSessionDetail) : String {
            val durationMs = ChatApi.elapsedMillis(chatApi = chatApi, start = start)
            val redirects = response.redirects
            val messageCount = detail.messages.size
            // Keeps the last 8 characters; a shorter id is logged whole.
            val sessionSuffix = detail.session.id.takeLast(8)
            return buildString {
                append("fetchSessionMessages response traceId=")
                append(traceId)
                append(" status=")
                append(status)
                append(" durationMs=")
                append(durationMs)
                append(" redirects=")
                append(redirects)
                append(" messageCount=")
                append(messageCount)
                append(" sessionIdSuffix=")
                append(sessionSuffix)
            }
        }

        fun exceptionLogMessage(traceId: String, chatApi: ChatApi, start: Long, error: Exception): String {
            val durationMs = ChatApi.elapsedMillis(chatApi = chatApi, start = start)
            // Runtime class name of the exception; anonymous classes give an empty string.
            val errorType = error::class.java.simpleName
            return buildString {
                append("fetchSessionMessages exception traceId=")
                append(traceId)
                append(" durationMs=")
                append(durationMs)
                append(" errorType=")
                append(errorType)
            }
        }
    }
}
