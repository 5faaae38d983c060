package com.bravador.ai.chat

import okhttp3.Response

/** Names the browser-task code uses for the chat API's result and sub-message types. */
typealias ChatApiResult<T> = ApiResult<T>
typealias BrowserTaskStartResult = ApiResult<Unit>
typealias ChatBrowserTaskSubMessage = ChatSubMessage
typealias BrowserTaskWebSocketEvent = ChatBrowserTaskWebSocketEvent

/** The log line of an opened task socket (built only when logged). */
class ChatResponseLogger(
    private val traceId: String,
    private val attempt: Int,
    private val response: Response,
    private val chatApi: ChatApi,
    private val roomId: String,
    private val taskId: String,
) : () -> Any? {
    override fun invoke(): Any =
        "browserTaskWebSocket opened traceId=$traceId attempt=$attempt status=${response.code} " +
            "sessionIdSuffix=${chatApi.sessionIdSuffix(roomId)} taskIdSuffix=${taskId.takeLast(8)}"
}

/** The log line of one task socket message: its type and size, never its text. */
class BrowserTaskWebSocketMessageLogger(
    private val attempt: Int,
    private val chatApi: ChatApi,
    private val traceId: String,
    private val taskId: String,
    private val text: String,
) : () -> Any? {
    override fun invoke(): Any =
        "browserTaskWebSocket message traceId=$traceId attempt=$attempt " +
            "type=${ChatApi.getStringField("type", chatApi.parseJsonOrNull(text)) ?: "unknown"} bytes=${text.length} taskIdSuffix=${taskId.takeLast(8)}"
}
