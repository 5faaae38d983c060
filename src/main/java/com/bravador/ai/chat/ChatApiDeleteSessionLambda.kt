/*
 * Deletes one chat session on the server with a DELETE sent through ChatApi's redirect-following
 * JSON request helper, and turns the outcome into an ApiResult<Unit>. run creates a trace id and a
 * start time and logs the start. It then maps a 2xx status to success and any other status to a
 * failure that carries the server's error text or a status-based message. Thrown exceptions other
 * than cancellation become a failure with a fixed network message. The companion builders only
 * format log lines, and each line carries the same trace id so the entries of one call can be
 * matched.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

internal class ChatApiDeleteSessionLambda(
    private val chatApi: ChatApi,
    private val sessionId: String,
    private val accessToken: String,
) {
    suspend fun run(): ApiResult<Unit> {
        // A fresh random id is made on each call; it appears in every log line and is passed to
        // the request helper.
        val traceId = UUID.randomUUID().toString()
        // Monotonic start time read by elapsedMillis in each later log line; nanoTime has no
        // wall-clock meaning, so only differences between readings count.
        val startNs = System.nanoTime()
        AppLogger.info("Chat") {
            buildStartLogMessage(
                traceId = traceId,
                chatApi = chatApi,
                sessionId = sessionId,
            )
        }
        return try {
            // The session id is encoded as a single path segment so reserved characters in it stay
            // part of the id instead of changing the route.
            val path = "/api/v0/chat/sessions/${chatApi.encodePathSegment(sessionId)}"
            // The helper follows redirects itself; the returned response reports them through
            // response.redirects, which the log builders print.
            val response = chatApi.executeJsonRequestWithRedirects(
                operationName = "deleteSession",
                path = path,
                method = "DELETE",
                sessionUrlForSessionId = chatApi.sessionUrl(sessionId),
                accessToken = accessToken,
                traceId = traceId,
            )
            val status = response.status
            val body = response.body
            // Any 2xx counts as deleted, including an empty 204, because the body is never read on
            // success.
            if (status in 200..299) {
                AppLogger.info("Chat") {
                    buildSuccessLogMessage(
                        traceId = traceId,
                        status = status,
                        chatApi = chatApi,
                        startNs = startNs,
                        response = response,
                    )
                }
                ApiResult(success = true, data = Unit, statusCode = status)
            } else {
                AppLogger.warn("Chat") {
                    buildFailureLogMessage(
                        traceId = traceId,
                        status = status,
                        chatApi = chatApi,
                        startNs = startNs,
                        response = response,
                        body = body,
                    )
                }
                // A server-supplied error message from the body wins; when none is found, for
                // example a 404 with a non-JSON body, the text is built from the status code
                // alone.
                val message = chatApi.extractErrorMessage(body) ?: chatApi.httpErrorMessage(status)
                ApiResult(success = false, error = message, statusCode = status)
            }
        } catch (e: Exception) {
            // Cancellation must reach the caller instead of turning into an error result.
            if (e is CancellationException) throw e
            AppLogger.log(AppLogLevel.ERROR, "Chat", e) {
                buildExceptionLogMessage(
                    traceId = traceId,
                    chatApi = chatApi,
                    startNs = startNs,
                    exception = e,
                )
            }
            // No statusCode is set here, unlike the HTTP paths above, and the user sees one fixed
            // retry message whatever the exception was.
            ApiResult(success = false, error = "网络连接失败，请重试")
        }
    }

    companion object {
        private fun buildStartLogMessage(
            traceId: String,
            chatApi: ChatApi,
            sessionId: String,
        ): String {
            // Only a suffix of the session id and a placeholder path are logged, so the full id
            // never reaches the log.
            return "deleteSession start traceId=$traceId path=/api/v0/chat/sessions/<id> sessionIdSuffix=${chatApi.sessionIdSuffix(sessionId)}"
        }

        private fun buildSuccessLogMessage(
            traceId: String,
            status: Int,
            chatApi: ChatApi,
            startNs: Long,
            response: HttpResponse,
        ): String {
            return "deleteSession response traceId=$traceId status=$status durationMs=${chatApi.elapsedMillis(startNs)} redirects=${response.redirects}"
        }

        private fun buildFailureLogMessage(
            traceId: String,
            status: Int,
            chatApi: ChatApi,
            startNs: Long,
            response: HttpResponse,
            body: String,
        ): String {
            // The body's length is logged instead of its content.
            return "deleteSession failed traceId=$traceId status=$status durationMs=${chatApi.elapsedMillis(startNs)} redirects=${response.redirects} bodyBytes=${body.length}"
        }

        private fun buildExceptionLogMessage(
            traceId: String,
            chatApi: ChatApi,
            startNs: Long,
            exception: Exception,
        ): String {
            return "deleteSession exception traceId=$traceId durationMs=${chatApi.elapsedMillis(startNs)} errorType=${exception::class.java.simpleName}"
        }
    }
}
