/*
 * Runs one WebSocket attempt for a browser task in a room. On open, it registers the socket with
 * the client, sends the initial message and completes the shared continuation with success.
 * Incoming text is parsed into events for the emitter, and a terminal status closes the socket.
 * The continuation, terminated and retryCount objects are shared across attempts, so a failure
 * before termination can reopen the socket once through openBrowserTaskWebSocket with attempt + 1.
 * Task ids marked in cancelledBrowserTaskIds turn the next failure or close into a quiet outcome.
 * The synthesized failure and close events are each sent only when they flip terminated from
 * false, so at most one of them is ever emitted.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class ChatBrowserWebSocketListener(
    val chatService: ChatApiClient,
    val request: okhttp3.Request,
    val taskId: String,
    val roomId: String,
    val initialMessage: String,
    val mode: String,
    val url: String,
    val continuation: CompletableDeferred<ChatApiResult<Unit>>,
    val terminated: AtomicBoolean,
    val emitter: (ChatBrowserTaskWebSocketEvent) -> Unit,
    val retryCount: AtomicInteger,
    val attempt: Int,
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response
    ) {
        // Stores the socket under taskId and adds taskId to the room's set in citationCache;
        // compute creates a concurrent set on first use, so several tasks in one room share that
        // set.
        chatService.streamsById[taskId] = webSocket
        chatService.citationCache.compute(roomId) { _, taskIds ->
            (taskIds ?: ConcurrentHashMap.newKeySet<String>()).apply { add(taskId) }
        }
        // Each opened attempt sends the same initialMessage, including a reopened retry.
        webSocket.send(initialMessage)
        AppLogger.debug("Chat", ChatResponseLogger(mode, attempt, response, chatService, roomId, taskId))
        // On a retry whose earlier attempt had already opened, the continuation is already
        // complete and this call has no effect.
        continuation.complete(ChatApiResult(success = true, data = Unit, statusCode = response.code))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        AppLogger.debug("Chat", BrowserTaskWebSocketMessageLogger(attempt, chatService, mode, taskId, text))
        val event = chatService.parseMessage(text, taskId, null)
        if (event != null) {
            // An error event marks the task terminated before it is emitted, so later failures or
            // closes neither retry nor emit an event of their own.
            if (event.errorMessage != null) {
                terminated.set(true)
            }
            emitter(event)
        }
        // The type is read separately from the parsed event; runCatching turns a parse failure
        // into a null type.
        val type = runCatching {
            chatService.parseJsonOrNull(text)?.let { ChatApiClient.getStringField("type", it) }
        }.getOrNull()
        if (ChatApiClient.isTerminalStatus(type)) {
            // 1000 is the normal-closure code.
            webSocket.close(1000, "Task completed")
            ChatApiClient.logEvent(roomId, chatService, taskId, "terminal_message")
        }
    }

    override fun onFailure(
        webSocket: WebSocket,
        t: Throwable,
        response: Response?
    ) {
        // remove returns true only if taskId was marked, and it consumes the mark, so a
        // cancellation quiets only one callback.
        val shouldSuppressReadFailure = chatService.cancelledBrowserTaskIds.remove(taskId)
        ChatApiClient.logEvent(roomId, chatService, taskId, "websocket_failure:${t.javaClass.simpleName}")
        val message = t.message.orEmpty()
        val failureType = t.javaClass.simpleName
        AppLogger.log(
            AppLogLevel.ERROR,
            "Chat",
            t,
            BrowserTaskWebSocketFailure(mode, attempt, response, failureType, chatService, message, shouldSuppressReadFailure, taskId)
        )
        // For a cancelled task, the caller's wait is ended with a failure if it is still pending,
        // with no retry and no emitted event.
        if (shouldSuppressReadFailure) {
            if (!continuation.isCompleted) {
                continuation.complete(
                    ChatApiResult(
                        success = false,
                        message = "网络连接失败，请重试",
                        statusCode = response?.code,
                    )
                )
            }
            AppLogger.info("Chat", BrowserTaskLogMessage(mode, attempt, failureType, chatService, roomId, taskId, 2))
            return
        }
        // getAndIncrement returns the old count, so only one retry is made across all attempts.
        // For example, the first failure sees 0 < 1 and retries, leaving the count at 1. The next
        // failure sees 1 < 1 and falls through.
        if (!terminated.get() && retryCount.getAndIncrement() < 1) {
            val nextAttempt = attempt + 1
            AppLogger.info("Chat", BrowserTaskLogMessage(mode, nextAttempt, failureType, chatService, roomId, taskId, 3))
            // Passes the same continuation, terminated flag, emitter and counter, so the new
            // listener carries on the shared state.
            chatService.openBrowserTaskWebSocket(
                request = request,
                mode = mode,
                url = url,
                roomId = roomId,
                taskId = taskId,
                initialMessage = initialMessage,
                continuation = continuation,
                terminated = terminated,
                emitter = emitter,
                retryCount = retryCount,
                attempt = nextAttempt,
            )
            return
        }
        // If the caller was already told of success, the failure is reported as an error
        // sub-message event instead. When terminated is already true, control falls to the
        // complete call below, which then does nothing.
        if (continuation.isCompleted && terminated.compareAndSet(false, true)) {
            emitter(
                ChatBrowserTaskWebSocketEvent(
                    taskId,
                    null,
                    listOf(
                        ChatSubMessage(
                            id = "browser_ws_error_$taskId",
                            type = ChatSubMessageType.Error,
                            content = message.ifBlank { failureType },
                            status = ChatMessageStatus.Error,
                        ),
                    ),
                    "websocket_failure",
                ),
            )
            return
        }
        // Reached when no attempt ever opened, so the caller's wait ends with a failure.
        continuation.complete(
            ChatApiResult(
                success = false,
                message = "网络连接失败，请重试",
                statusCode = response?.code,
            )
        )
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answers the peer's close frame so the socket finishes closing and onClosed runs.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        val shouldSuppressCloseWarning = chatService.cancelledBrowserTaskIds.remove(taskId)
        ChatApiClient.logEvent(roomId, chatService, taskId, "websocket_closed:$code")
        if (shouldSuppressCloseWarning) {
            AppLogger.debug("Chat", BrowserTaskCloseLogger(mode, attempt, code, chatService, roomId, taskId))
            return
        }
        // A close event is emitted only after the caller was answered and only if no terminal
        // event came first.
        if (!continuation.isCompleted || !terminated.compareAndSet(false, true)) {
            return
        }
        emitter(
            ChatBrowserTaskWebSocketEvent(
                taskId,
                null,
                emptyList(),
                "websocket_closed",
            ),
        )
    }
}
