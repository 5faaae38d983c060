/*
 * Fetches one page of the user's chat session history with an authenticated GET and wraps the
 * outcome in a ChatServiceResult. The URL is built first and then passed to requestJson. A non-2xx
 * status becomes a failure that carries the server's error text, or a status-based message when
 * there is none. A 2xx body goes through parseHistoryPage, and any exception other than
 * cancellation becomes a generic network-failure result. One trace id and start time per call link
 * the start, response and failure log lines.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

internal suspend fun ChatApi.fetchHistoryBody(accessToken: String, page: Int, size: Int, query: String?): ChatServiceResult {
        val traceId = UUID.randomUUID().toString()
        val startNs = System.nanoTime()
        val url = buildString {
            append("/api/v0/chat/md5-key-sessions/user-sessions")
            append("?page=$page&size=$size")
            // A null, empty or whitespace-only query adds no search_query parameter, so page=2,
            // size=20 and query " " give "...user-sessions?page=2&size=20".
            if (!query.isNullOrBlank()) {
                append("&search_query=")
                append(encodeSearchQuery(query))
            }
        }

        // Only the query's length is logged, with 0 for null, so the search text itself stays out
        // of the log.
        AppLogger.debug("Chat") { "fetchHistory start traceId=$traceId path=/api/v0/chat/md5-key-sessions/user-sessions page=$page size=$size queryLength=${query?.length ?: 0}" }
        return try {
            val response = requestJson("fetchHistory", url, "GET", accessToken, traceId)
            if (response.status !in 200..299) {
                AppLogger.warn("Chat") { "fetchHistory failed traceId=$traceId status=${response.status} durationMs=${elapsedMillis(startNs)} redirects=${response.redirectCount} bodyBytes=${response.body.length}" }
                return ChatServiceResult(
                    success = false,
                    message = extractErrorMessage(response.body) ?: httpErrorMessage(response.status),
                    statusCode = response.status
                )
            }
            // This local shadows the page parameter, so the page and totalPages logged below come
            // from the parsed result, not from the request.
            val page = parseHistoryPage(response.body, page, size)
            AppLogger.debug("Chat") { "fetchHistory response traceId=$traceId status=${response.status} durationMs=${elapsedMillis(startNs)} redirects=${response.redirectCount} sessionCount=${page.sessions.size} page=${page.page} totalPages=${page.totalPages}" }
            ChatServiceResult(success = true, value = page, statusCode = response.status)
        } catch (error: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // network failure.
            if (error is CancellationException) throw error
            AppLogger.log(AppLogLevel.ERROR, "Chat", error) { "fetchHistory exception traceId=$traceId durationMs=${elapsedMillis(startNs)} errorType=${error.javaClass.simpleName}" }
            ChatServiceResult(success = false, message = "网络连接失败，请重试")
        }
    }
