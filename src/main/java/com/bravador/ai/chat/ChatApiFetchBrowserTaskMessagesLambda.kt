/*
 * Fetches the browser-task messages for one task relative to a cursor assistant message id, and
 * returns them as ChatMessage values in an ApiResult. run builds a GET path with both ids encoded
 * into the query string and sends it through ChatApi's redirect-following JSON helper. On a 2xx
 * status it reads the task_messages array from the body. Any other status yields a failure with
 * the server's error text or a status-based message. Thrown exceptions other than cancellation
 * yield a failure with a fixed network message.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

internal class ChatApiFetchBrowserTaskMessagesLambda(
    private val chatApi: ChatApi,
    private val taskId: String,
    private val cursorAssistantMessageId: String,
    private val accessToken: String,
) {
    suspend fun run(): ApiResult<List<ChatMessage>> {
        val traceId = UUID.randomUUID().toString()
        val startNs = System.nanoTime()
        val encodedTaskId = chatApi.encodePathSegment(taskId)
        val encodedCursorId = chatApi.encodePathSegment(cursorAssistantMessageId)
        // The path is built before the try block, so an exception thrown while encoding the ids
        // propagates to the caller instead of becoming a failure result.
        val path = "/api/v0/chat/browser_task/messages?task_id=$encodedTaskId&cursor_assistant_message_id=$encodedCursorId"
        return try {
            val response = chatApi.executeJsonRequestWithRedirects(
                operationName = "fetchBrowserTaskMessages",
                path = path,
                method = "GET",
                accessToken = accessToken,
                traceId = traceId,
            )
            val status = response.status
            val body = response.body
            // A 2xx response always succeeds: an unparsable body, a missing task_messages key or a
            // non-array value all give an empty list rather than an error.
            if (status in 200..299) {
                val root = chatApi.parseJsonOrNull(body)
                // Non-object entries of the array are skipped.
                val taskMessagesJson = (root?.get("task_messages") as? JsonArray)
                    ?.mapNotNull { item -> item as? JsonObject }
                // For example, {"task_messages":[{...},3]} passes the one object to toMessages,
                // while {} or a null root gives an empty list through orEmpty.
                ApiResult(
                    success = true,
                    data = taskMessagesJson?.let { chatApi.toMessages(it) }.orEmpty(),
                    statusCode = status,
                )
            } else {
                // Only failures and exceptions are logged; a successful fetch writes no log line
                // and has no start line either.
                AppLogger.warn("Chat") {
                    buildFailureLogMessage(
                        traceId = traceId,
                        chatApi = chatApi,
                        startNs = startNs,
                        response = response,
                    )
                }
                // The server's error text is preferred, and httpErrorMessage builds the fallback
                // from the status when the body yields none.
                ApiResult(
                    success = false,
                    message = chatApi.extractErrorMessage(body) ?: chatApi.httpErrorMessage(status),
                    statusCode = status,
                )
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
            // No statusCode is set, so this failure carries only the fixed retry message, whatever
            // the exception was.
            ApiResult(success = false, message = "网络连接失败，请重试")
        }
    }

    companion object {
        private fun buildFailureLogMessage(
            traceId: String,
            chatApi: ChatApi,
            startNs: Long,
            response: ChatApi.HttpResponse,
        ): String {
            // Logs the status and the body length, not the body content.
            return "fetchBrowserTaskMessages failed traceId=$traceId status=${response.status} durationMs=${chatApi.elapsedMillis(startNs)} bodyBytes=${response.body.length}"
        }

        private fun buildExceptionLogMessage(
            traceId: String,
            chatApi: ChatApi,
            startNs: Long,
            exception: Exception,
        ): String {
            return "fetchBrowserTaskMessages exception traceId=$traceId durationMs=${chatApi.elapsedMillis(startNs)} errorType=${exception::class.java.simpleName}"
        }
    }
}
