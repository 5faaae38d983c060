package com.bravador.ai.chat

import android.util.Log
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** The chat service under the names its callers use (controller.service, controller.repository). */
typealias ChatService = ChatApi
typealias ChatRepository = ChatApi
typealias ChatApiClient = ChatApi
typealias ChatEventSource = ChatApi

/**
 * HTTP client of the chat service (base URL [baseUrl]). Every call returns an [ApiResult]; only
 * coroutine cancellation propagates. A 401 is retried once when [tokenRefreshHandler] answers
 * Refreshed.
 *
 * Wire shapes (JSON, snake_case):
 * - POST /api/v3/chat/rooms {trace_id, request_id} -> {room_id}
 * - POST /api/v3/chat/rooms/{room_id}/runs {client_run_id, client_message_id, content, model,
 *   models, mode, web_search, references:[{type,title,content,file_id}], parent_message_id?,
 *   regenerate_message_id?, edit_message_id?} -> ChatV3RunAck {run_id, room_id, status}
 * - GET /api/v3/chat/rooms/{room_id}/events (text/event-stream): each event's data is {event_id,
 *   room_id, event_type (a ChatRoomEventType wire value), payload, created_at} (WechatSseParser).
 *   Payloads: run_started {run_id}; user_message_created {run_id, message_id}; assistant_message_
 *   started {run_id, message_id, model_name}; assistant_message_delta {run_id, message_id, delta,
 *   reasoning_delta}; assistant_message_finished {run_id, message_id, status, message (the stored reply)}; session_title_updated
 *   {title}; run_completed {run_id, status}; run_failed {run_id, status FAILED|CANCELLED, message,
 *   code}. The run is submitted once the stream is open.
 * - POST /api/v3/chat/rooms/{room_id}/runs/{run_id}/commands {command_type: cancel, reason}
 * - GET /api/v0/chat/md5-key-sessions/user-sessions?page=&size=&search_query= -> ChatHistoryPage
 * - GET /api/v0/chat/messages?chat_session_id= -> {chat_session_id, title, chat_messages:[{id,
 *   role, content, reasoning_content, parent_id, model_name, status, parallel_group_id, parallel_sub_type}]}
 * - PUT /api/v0/chat/sessions/{id} {title}; DELETE /api/v0/chat/sessions/{id}
 * - DELETE /api/v1/chat/sessions/{session_id}/messages {message_ids} -> {session_id,
 *   deleted_message_ids, current_message_id}
 * - POST /api/v0/chat/sessions/{id}/fork {message_id} -> {session_id, title, message_count}
 * - POST /api/v0/cos/presigned-upload-url {original_filename, content_type, file_size, file_category} ->
 *   {url, file_id, download_url}; PUT bytes to url; POST /api/v0/cos/complete-upload {file_id,
 *   session_id?}
 * - GET /api/v1/model_config/models?scene=&a=0|1 -> {models:[{model_key or model_name,
 *   display_name, model_id, description, model_access_type (premium_only) or is_premium, provider,
 *   display_multiplier}]}
 */
class ChatApi(
    val tokenRefreshHandler: SuspendCall? = null,
    private val client: OkHttpClient = defaultClient,
) {
    /** One HTTP answer: status, body text, and how many redirects were followed. */
    class HttpResponse(val status: Int, val body: String, val redirects: Int = 0) {
        val statusCode: Int get() = status
        val redirectCount: Int get() = redirects
        val code: Int get() = status
    }

    fun baseUrl(): String = BASE_URL

    private fun absolute(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else baseUrl().trimEnd('/') + url

    private fun buildRequest(url: String, method: String, accessToken: String, operationId: String, jsonBody: String?): Request {
        val body = jsonBody?.toRequestBody(JSON_MEDIA)
            ?: if (method == "POST" || method == "PUT") "".toRequestBody(JSON_MEDIA) else null
        return Request.Builder()
            .url(absolute(url))
            .method(method, body)
            .header("Authorization", "Bearer $accessToken")
            .header("x-acme-client-platform", "android")
            .header("x-req-ctx", operationId)
            .header("Origin", baseUrl())
            .build()
    }

    /** Sends one JSON request; retries once with a refreshed token on 401. */
    suspend fun sendRequest(
        operation: String,
        url: String,
        method: String,
        accessToken: String,
        operationId: String = UUID.randomUUID().toString(),
        jsonBody: String? = null,
        timeoutMillis: Long = 60_000,
    ): HttpResponse {
        var response = execute(buildRequest(url, method, accessToken, operationId, jsonBody), timeoutMillis)
        val refresh = tokenRefreshHandler
        if (response.status == 401 && refresh != null) {
            val auth = refresh.call(accessToken)
            if (auth is Refreshed && auth.accessToken.isNotBlank()) {
                response = execute(buildRequest(url, method, auth.accessToken, operationId, jsonBody), timeoutMillis)
            }
        }
        Log.d(TAG, "$operation $method ${redactedUrl(url)} status=${response.status}")
        return response
    }

    suspend fun requestJson(operation: String, url: String, method: String, accessToken: String, traceId: String): HttpResponse =
        sendRequest(operation, url, method, accessToken, traceId)

    private suspend fun execute(request: Request, timeoutMillis: Long): HttpResponse {
        val call = client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build().newCall(request)
        val response = call.await()
        return response.use {
            HttpResponse(it.code, it.body?.string().orEmpty(), redirectCount(it))
        }
    }

    private fun redirectCount(response: Response): Int {
        var count = 0
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }

    // ---- rooms and runs (jobs: send, stop, regenerate, edit) ----

    suspend fun createRoom(accessToken: String): ApiResult<String> = guarded {
        val operationId = UUID.randomUUID().toString()
        val body = buildJsonObject {
            put("trace_id", operationId)
            put("request_id", operationId)
        }.toString()
        val response = sendRequest("chatV3CreateRoom", "/api/v3/chat/rooms", "POST", accessToken, operationId, body)
        if (response.status !in 200..299) return@guarded failure(response)
        val parsed = parseJsonOrNull(response.body)
        val roomId = parsed?.let {
            getStringField("room_id", it) ?: getStringField("chat_session_id", it)
                ?: getStringField("session_id", it) ?: getStringField("id", it)
        }
        if (roomId.isNullOrBlank()) {
            ApiResult(success = false, message = NETWORK_ERROR, statusCode = response.status)
        } else {
            ApiResult(success = true, data = roomId, statusCode = response.status)
        }
    }

    /** Submits one run to a room; the reply arrives through [subscribeRoomV3]. */
    suspend fun submitRun(accessToken: String, roomId: String, body: JsonObject): ApiResult<ChatV3RunAck> = guarded {
        val response = sendRequest(
            "chatV3SubmitRun",
            "/api/v3/chat/rooms/${encodePathSegment(roomId)}/runs",
            "POST",
            accessToken,
            jsonBody = body.toString(),
        )
        if (response.status !in 200..299) return@guarded failure(response)
        val parsed = parseJsonOrNull(response.body)
        val ack = ChatV3RunAck(
            runId = parsed?.let { getStringField("run_id", it) },
            roomId = parsed?.let { getStringField("room_id", it) } ?: roomId,
            status = parsed?.let { getStringField("status", it) },
        )
        if (ack.runId.isNullOrBlank()) {
            ApiResult(success = false, message = NETWORK_ERROR, statusCode = response.status)
        } else {
            ApiResult(success = true, data = ack, statusCode = response.status)
        }
    }

    /**
     * Reads the room's event stream (server-sent events, parsed by [WechatSseParser]). Once the
     * stream is open, [onOpen] runs (a run submitted there can't miss its events); then every event
     * goes to [onEvent] as it arrives, until either answers false or the server ends the stream.
     */
    suspend fun subscribeRoomV3(
        roomId: String,
        accessToken: String,
        onOpen: suspend () -> Boolean = { true },
        onEvent: suspend (ChatRoomEvent) -> Boolean,
    ): ApiResult<Unit> = guarded {
        fun open(token: String) = client.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build().newCall(
            buildRequest(
                "/api/v3/chat/rooms/${encodePathSegment(roomId)}/events",
                "GET",
                token,
                UUID.randomUUID().toString(),
                null,
            ).newBuilder().header("Accept", "text/event-stream").build(),
        )
        var call = open(accessToken)
        var response = call.await()
        // A 401 is retried once with a refreshed token, as sendRequest does.
        val refreshed = if (response.code == 401) {
            try {
                tokenRefreshHandler?.call(accessToken)
            } catch (error: Throwable) {
                response.close()
                throw error
            }
        } else {
            null
        }
        if (refreshed is Refreshed && refreshed.accessToken.isNotBlank()) {
            response.close()
            call = open(refreshed.accessToken)
            response = call.await()
        }
        // A blocking read doesn't see cancellation: a cancelled subscriber closes the call.
        val closer = CoroutineScope(currentCoroutineContext()).launch {
            try {
                awaitCancellation()
            } finally {
                call.cancel()
            }
        }
        try {
        response.use {
            if (it.code !in 200..299) {
                val text = withContext(Dispatchers.IO) { it.body?.string().orEmpty() }
                return@guarded ApiResult(success = false, message = extractErrorMessage(text) ?: httpErrorMessage(it.code), statusCode = it.code)
            }
            val source = it.body?.source() ?: return@guarded ApiResult(success = true, data = Unit, statusCode = it.code)
            if (!onOpen()) return@guarded ApiResult(success = true, data = Unit, statusCode = it.code)
            val parser = WechatSseParser(ChatJsonConfig(json))
            while (true) {
                currentCoroutineContext().ensureActive()
                val line = withContext(Dispatchers.IO) { source.readUtf8Line() } ?: break
                for (event in parser.parseLine(line)) {
                    if (!onEvent(event)) return@guarded ApiResult(success = true, data = Unit, statusCode = it.code)
                }
            }
            for (event in parser.flushEvent()) onEvent(event)
            ApiResult(success = true, data = Unit, statusCode = it.code)
        }
        } finally {
            closer.cancel()
        }
    }

    /** Sends a run command; "cancel" with reason "user_stop" stops a reply. */
    suspend fun sendRunCommand(
        accessToken: String,
        roomId: String,
        runId: String,
        commandType: String,
        reason: String,
    ): ApiResult<Unit> = guarded {
        val body = buildJsonObject {
            put("command_type", commandType)
            put("reason", reason)
        }.toString()
        val url = "/api/v3/chat/rooms/{room_id}/runs/{run_id}/commands"
            .replace("{room_id}", encodePathSegment(roomId))
            .replace("{run_id}", encodePathSegment(runId))
        val response = sendRequest("chatV3RunCommand", url, "POST", accessToken, jsonBody = body)
        if (response.status in 200..299) ApiResult(success = true, data = Unit, statusCode = response.status) else failure(response)
    }

    // ---- history and sessions ----

    suspend fun fetchHistory(accessToken: String, page: Int, size: Int, query: String?): ApiResult<ChatHistoryPage> = guarded {
        val url = buildString {
            append("/api/v0/chat/md5-key-sessions/user-sessions?page=$page&size=$size")
            if (!query.isNullOrBlank()) append("&search_query=").append(encodeQuery(query))
        }
        val response = requestJson("fetchHistory", url, "GET", accessToken, UUID.randomUUID().toString())
        if (response.status !in 200..299) return@guarded failure(response)
        val history = json.decodeFromString(ChatHistoryPage.serializer(), response.body)
        ApiResult(success = true, data = history, statusCode = response.status)
    }

    suspend fun fetchSessionMessages(accessToken: String, sessionId: String): ApiResult<ConversationPayload> = guarded {
        val response = requestJson(
            "fetchSessionMessages",
            "/api/v0/chat/messages?chat_session_id=" + encodeQuery(sessionId),
            "GET",
            accessToken,
            UUID.randomUUID().toString(),
        )
        if (response.status !in 200..299) return@guarded failure(response)
        val parsed = parseJsonOrNull(response.body)
        val items = parsed?.get("chat_messages") as? JsonArray
        if (items == null || !items.all { it is JsonObject }) {
            return@guarded ApiResult(success = false, message = NETWORK_ERROR, statusCode = response.status)
        }
        val sessionObject = parsed["session"] as? JsonObject
        val session = ChatSession(
            id = sessionObject?.let { getStringField("id", it) } ?: getStringField("chat_session_id", parsed) ?: sessionId,
            title = sessionObject?.let { getStringField("title", it) } ?: getStringField("title", parsed) ?: "新对话",
        )
        // A tool call's row (tool_call_id) is a Tool sub-message of its reply (parent_id), as the stream's tool events are.
        val (toolRows, rows) = items.map { it as JsonObject }.partition { getStringField("tool_call_id", it) != null }
        val messages = rows.map(::toMessage).map { message ->
            val tools = toolRows.filter { getStringField("parent_id", it) == message.id }.map {
                val callId = getStringField("tool_call_id", it)
                ChatSubMessage(id = callId!!, type = ChatSubMessageType.Tool, content = getStringField("content", it) ?: getStringField("tool_call_name", it).orEmpty(),
                    status = ChatMessageStatus.ToolFinished, toolCallId = callId, toolName = getStringField("tool_call_name", it), metadata = getStringField("content", it),
                    searchResults = parseSearchResults(getStringField("content", it)))
            }
            if (tools.isEmpty()) message else message.copy(subMessages = message.subMessages + tools)
        }.fold(listOf<ChatMessage>()) { shown, message ->
            // A group turn's rows (each model's reply, its summary/comparison) are one reply holding them, as the run shows it.
            val head = shown.indexOfFirst { message.parallelGroupId != null && it.parallelGroupId == message.parallelGroupId }
            if (head < 0) shown + message else shown.toMutableList().also { it[head] = it[head].copy(subMessages = it[head].subMessages + message.subMessages) }
        }
        ApiResult(success = true, data = ConversationPayload(session, messages), statusCode = response.status)
    }

    suspend fun executeJsonRequestWithRedirects(operationName: String, path: String, method: String, accessToken: String, traceId: String): HttpResponse =
        sendRequest(operationName, path, method, accessToken, traceId)

    fun toMessages(items: List<JsonObject>): List<ChatMessage> = items.map(::toMessage)

    /** A search tool's results (ToolFinish.searchResults): the `results` of its content, each with an http(s) url. */
    fun parseSearchResults(content: String?): List<ChatSearchResult> =
        (parseJsonOrNull(content)?.get("results") as? JsonArray).orEmpty().filterIsInstance<JsonObject>().mapNotNull { item ->
            val url = getStringField("url", item)?.takeIf { it.startsWith("http") } ?: return@mapNotNull null
            ChatSearchResult(getStringField("title", item).orEmpty(), url, getStringField("snippet", item).orEmpty(),
                getStringField("source", item).orEmpty(), getIntField("cite_index", item))
        }

    /** One stored message as the chat state holds it. */
    fun toMessage(item: JsonObject): ChatMessage {
        val role = ChatMessageRole.fromWire(getStringField("role", item))
        val content = getStringField("content", item).orEmpty()
        val status = ChatMessageStatus.fromWire(getStringField("status", item)) ?: ChatMessageStatus.Finished
        val id = getStringField("id", item) ?: getStringField("message_id", item) ?: UUID.randomUUID().toString()
        val groupId = getStringField("parallel_group_id", item)
        val subType = getStringField("parallel_sub_type", item)
        val subMessages = if (role == ChatMessageRole.Assistant) {
            listOf(
                ChatSubMessage(
                    id = "$id-text",
                    type = if (status == ChatMessageStatus.Error) ChatSubMessageType.Error else ChatSubMessageType.Text,
                    content = content,
                    reasoningContent = getStringField("reasoning_content", item).orEmpty(),
                    status = status,
                    modelName = getStringField("model_name", item),
                    parallelChainId = id.takeIf { groupId != null && subType == null },
                    parallelSubType = subType,
                ),
            )
        } else {
            emptyList()
        }
        return ChatMessage(
            id = id,
            parentId = getStringField("parent_id", item),
            role = role,
            content = content,
            subMessages = subMessages,
            references = (item["references"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>().map { ref ->
                ChatReference(
                    type = getStringField("type", ref) ?: "file",
                    title = getStringField("title", ref).orEmpty(),
                    content = getStringField("content", ref) ?: getStringField("url", ref).orEmpty(),
                    fileId = getStringField("file_id", ref),
                    sourceUrl = getStringField("url", ref),
                )
            },
            modelName = getStringField("model_name", item),
            metadata = getStringField("metadata", item),
            parallelGroupId = groupId,
            isRisky = status == ChatMessageStatus.Risky,
            runId = getStringField("run_id", item),
            serverMessageId = id,
            reasoning = getStringField("reasoning_content", item),
            createdAt = getStringField("created_at", item)?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() },
        )
    }

    suspend fun updateSessionTitle(accessToken: String, sessionId: String, title: String): ApiResult<Unit> = guarded {
        val trimmed = title.trim()
        if (trimmed.isEmpty() || trimmed.length > 500) {
            return@guarded ApiResult(success = false, message = "名称需为1-500个字符", statusCode = 422)
        }
        val body = buildJsonObject { put("title", trimmed) }.toString()
        val response = sendRequest("updateSessionTitle", "/api/v0/chat/sessions/${encodePathSegment(sessionId)}", "PUT", accessToken, jsonBody = body)
        if (response.status in 200..299) ApiResult(success = true, data = Unit, statusCode = response.status) else failure(response)
    }

    suspend fun deleteSession(accessToken: String, sessionId: String): ApiResult<Unit> = guarded {
        val response = sendRequest("deleteSession", "/api/v0/chat/sessions/${encodePathSegment(sessionId)}", "DELETE", accessToken)
        if (response.status in 200..299) ApiResult(success = true, data = Unit, statusCode = response.status) else failure(response)
    }

    suspend fun pinSession(accessToken: String, sessionId: String, pinned: Boolean): ApiResult<Unit> = guarded {
        val body = buildJsonObject { put("pinned", pinned) }.toString()
        val response = sendRequest("pinSession", "/api/v0/chat/sessions/${encodePathSegment(sessionId)}/pin", "POST", accessToken, jsonBody = body)
        if (response.status in 200..299) ApiResult(success = true, data = Unit, statusCode = response.status) else failure(response)
    }

    /** Deletes 1 to 100 messages of a session; answers the ids the server deleted. */
    suspend fun deleteMessages(accessToken: String, sessionId: String, messageIds: List<String>): ApiResult<List<String>> = guarded {
        if (messageIds.isEmpty() || messageIds.size > 100) {
            return@guarded ApiResult(success = false, message = "该历史消息暂不支持完整删除，请刷新会话后重试", statusCode = 422)
        }
        val body = buildJsonObject {
            put("message_ids", buildJsonArray { messageIds.distinct().forEach { add(JsonPrimitive(it)) } })
        }.toString()
        val url = "/api/v1/chat/sessions/{session_id}/messages".replace("{session_id}", encodePathSegment(sessionId))
        val response = sendRequest("deleteMessages", url, "DELETE", accessToken, jsonBody = body)
        if (response.status !in 200..299) return@guarded failure(response)
        val parsed = parseJsonOrNull(response.body)
        val deleted = (parsed?.get("deleted_message_ids") as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: messageIds
        ApiResult(success = true, data = deleted, statusCode = response.status)
    }

    /** Branches a new session that holds the conversation up to [messageId]. */
    suspend fun forkSession(accessToken: String, sessionId: String, messageId: String): ApiResult<ChatSessionForkResponse> = guarded {
        val body = buildJsonObject { put("message_id", messageId) }.toString()
        val response = sendRequest("forkSession", "/api/v0/chat/sessions/${encodePathSegment(sessionId)}/fork", "POST", accessToken, jsonBody = body)
        if (response.status !in 200..299) return@guarded failure(response)
        val parsed = parseJsonOrNull(response.body)
        val newId = parsed?.let { getStringField("session_id", it) }
        if (newId.isNullOrBlank()) {
            return@guarded ApiResult(success = false, message = NETWORK_ERROR, statusCode = response.status)
        }
        val fork = ChatSessionForkResponse(
            sessionId = newId,
            title = parsed.let { getStringField("title", it) } ?: "新对话",
            messageCount = (parsed["message_count"] as? JsonPrimitive)?.intOrNull ?: 0,
        )
        ApiResult(success = true, data = fork, statusCode = response.status)
    }

    // ---- browser tasks (cloud task mode) ----

    /** The open task sockets by task id, and the task ids of each room. */
    val streamsById = java.util.concurrent.ConcurrentHashMap<String, okhttp3.WebSocket>()
    val citationCache = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    /** Tasks stopped by the user: their socket's failure or close is expected, not reported. */
    val cancelledBrowserTaskIds: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /**
     * Runs a browser task over its WebSocket (wss://{chat host}/api/v0/chat/browser_task/ws): sends
     * {type: start, task_id, session_id, request_message_id}, then hands every step to [handler]
     * until a terminal message. Answers once the socket opened (or failed to), with one retry.
     */
    suspend fun startBrowserTask(
        accessToken: String,
        sessionId: String,
        taskId: String,
        requestMessageId: String,
        handler: (ChatBrowserTaskWebSocketEvent) -> Unit,
    ): BrowserTaskStartResult {
        val traceId = UUID.randomUUID().toString()
        val url = baseUrl().replaceFirst("https://", "wss://").trimEnd('/') + "/api/v0/chat/browser_task/ws?task_id=" + encodeQuery(taskId)
        val request = Request.Builder()
            .url(url.replaceFirst("wss://", "https://"))
            .header("Authorization", "Bearer $accessToken")
            .header("x-acme-client-platform", "android")
            .header("x-req-ctx", traceId)
            .header("Origin", baseUrl())
            .build()
        val initial = buildJsonObject {
            put("type", "start")
            put("task_id", taskId)
            put("session_id", sessionId)
            put("request_message_id", requestMessageId)
        }.toString()
        val continuation = kotlinx.coroutines.CompletableDeferred<ChatApiResult<Unit>>()
        openBrowserTaskWebSocket(
            request, traceId, url, sessionId, taskId, initial, continuation,
            java.util.concurrent.atomic.AtomicBoolean(false), handler, java.util.concurrent.atomic.AtomicInteger(0), 1,
        )
        return continuation.await()
    }

    fun openBrowserTaskWebSocket(
        request: Request,
        mode: String,
        url: String,
        roomId: String,
        taskId: String,
        initialMessage: String,
        continuation: kotlinx.coroutines.CompletableDeferred<ChatApiResult<Unit>>,
        terminated: java.util.concurrent.atomic.AtomicBoolean,
        emitter: (ChatBrowserTaskWebSocketEvent) -> Unit,
        retryCount: java.util.concurrent.atomic.AtomicInteger,
        attempt: Int,
    ) {
        val listener = ChatBrowserWebSocketListener(
            this, request, taskId, roomId, initialMessage, mode, url, continuation, terminated, emitter, retryCount, attempt,
        )
        client.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build().newWebSocket(request, listener)
    }

    /**
     * One task message as an event: {type: step|completed|failed|cancelled|error, task_id,
     * step {id, task_id, tool_name, title, content, status}, content, summary_assistant_message_id, message}. Null for
     * another task's message or one that is not JSON.
     */
    fun parseMessage(text: String, taskId: String, assistantMessageId: String?): ChatBrowserTaskWebSocketEvent? {
        val json = parseJsonOrNull(text) ?: return null
        val type = getStringField("type", json) ?: return null
        if (getStringField("task_id", json)?.let { it != taskId } == true) return null
        val step = json["step"] as? JsonObject
        val subMessages = buildList {
            if (step != null) {
                val stepStatus = getStringField("status", step)
                add(
                    ChatSubMessage(
                        id = getStringField("id", step) ?: "browser_step_${taskId}_$size",
                        type = ChatSubMessageType.Tool,
                        content = listOfNotNull(getStringField("title", step), getStringField("content", step)).joinToString("\n"),
                        status = if (stepStatus == "running") ChatMessageStatus.Streaming else ChatMessageStatus.Finished,
                        toolName = getStringField("tool_name", step) ?: "browser_task_tool",
                        metadata = step.toString(),
                    ),
                )
            }
            val error = if (type == "failed" || type == "error") getStringField("message", json) ?: "任务执行失败" else null
            if (error != null) {
                add(ChatSubMessage(id = "browser_task_error_$taskId", type = ChatSubMessageType.Error, content = error, status = ChatMessageStatus.Error))
            }
            getStringField("content", json)?.takeIf { type == "completed" }?.let { final ->
                add(
                    ChatSubMessage(
                        id = "browser_task_final_$taskId",
                        type = ChatSubMessageType.Text,
                        content = final,
                        status = ChatMessageStatus.Finished,
                        metadata = "{\"browser_task_final\":true}",
                    ),
                )
            }
        }
        return ChatBrowserTaskWebSocketEvent(
            taskId = taskId,
            assistantMessageId = assistantMessageId,
            subMessages = subMessages,
            terminalType = type.takeIf { isTerminalStatus(it) },
            summaryAssistantMessageId = getStringField("summary_assistant_message_id", json),
        )
    }

    /** Stops a running task: its socket closes and its failure or close is not reported. */
    fun cancelBrowserTask(taskId: String) {
        val socket = streamsById.remove(taskId) ?: return
        cancelledBrowserTaskIds += taskId
        socket.close(1000, "Task cancelled")
    }

    // ---- runtime skills ----

    /** The runtime skills (task modes such as the Meituan life assistant); the value is a List<ChatRuntimeSkill>. */
    suspend fun fetchRuntimeSkills(accessToken: String): ChatServiceResult {
        val result = guarded {
            val response = requestJson("fetchRuntimeSkills", "/api/v0/chat/runtime-skills", "GET", accessToken, UUID.randomUUID().toString())
            if (response.status !in 200..299) return@guarded failure(response)
            val items = parseJsonOrNull(response.body)?.get("skills") as? JsonArray
                ?: return@guarded ApiResult(success = false, message = NETWORK_ERROR, statusCode = response.status)
            val skills = items.filterIsInstance<JsonObject>().mapNotNull { item ->
                val id = getStringField("id", item) ?: return@mapNotNull null
                ChatRuntimeSkill(
                    id = id,
                    title = getStringField("title", item).orEmpty(),
                    type = getIntField("type", item),
                    category = getIntField("category", item),
                    content = getStringField("content", item).orEmpty(),
                    description = getStringField("description", item).orEmpty(),
                    isRuntimeSkill = getBooleanField("is_runtime_skill", item) == true,
                    skillRef = null,
                )
            }
            ApiResult(success = true, data = skills, statusCode = response.status)
        }
        return ChatServiceResult(result.isSuccess, value = result.value, message = result.message, statusCode = result.statusCode, code = result.code)
    }

    // ---- models ----

    suspend fun fetchModels(accessToken: String, scene: String, moa: Boolean, operation: String): ApiResult<List<ChatModel>> = guarded {
        val url = "/api/v1/model_config/models?scene=${encodeQuery(scene)}&a=${if (moa) 1 else 0}"
        val response = requestJson(operation, url, "GET", accessToken, UUID.randomUUID().toString())
        if (response.status !in 200..299) return@guarded failure(response)
        val models = (parseJsonOrNull(response.body)?.get("models") as? JsonArray)
            ?.mapNotNull { parseModel(it) }.orEmpty()
        ApiResult(success = true, data = models, statusCode = response.status)
    }

    fun parseModel(element: JsonElement): ChatModel? {
        val item = element as? JsonObject ?: return null
        val key = getStringField("model_key", item) ?: getStringField("model_name", item) ?: return null
        return ChatModel(
            modelKey = key,
            displayName = getStringField("display_name", item) ?: key,
            modelId = getStringField("model_id", item) ?: key,
            description = getStringField("description", item).orEmpty(),
            displayMultiplier = getStringField("display_multiplier", item),
            modelAccessType = getStringField("model_access_type", item)
                ?: if (getBooleanField("is_premium", item) == true) "premium_only" else "",
            provider = getStringField("provider", item).orEmpty(),
            badge = getStringField("badge", item),
            thinking = (item["thinking_levels"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
                ?.takeIf { it.isNotEmpty() && getBooleanField("supports_thinking", item) != false }
                ?.let { keys -> ChatThinking(keys.first(), ArrayList(keys.map { ChatThinkingLevel(it, it) })) },
        )
    }

    // ---- attachments ----

    /** Presign, PUT the bytes, complete: the three steps of one upload. */
    suspend fun uploadAttachment(accessToken: String, upload: ChatAttachmentUpload, sessionId: String?): ApiResult<ChatReference> = guarded {
        val presignBody = buildJsonObject {
            put("original_filename", upload.title)
            put("content_type", upload.contentType)
            put("file_size", upload.bytes.size.toLong())
            put("file_category", upload.kind.fileCategory)
        }.toString()
        val presign = sendRequest("presignedUpload", "/api/v0/cos/presigned-upload-url", "POST", accessToken, jsonBody = presignBody)
        if (presign.status !in 200..299) return@guarded failure(presign)
        val parsed = parseJsonOrNull(presign.body)
        val url = parsed?.let { getStringField("url", it) }
        val fileId = parsed?.let { getStringField("file_id", it) }
        val downloadUrl = parsed?.let { getStringField("download_url", it) }
        if (url.isNullOrBlank() || fileId.isNullOrBlank()) {
            return@guarded ApiResult(success = false, message = NETWORK_ERROR)
        }
        val put = Request.Builder()
            .url(url)
            .put(upload.bytes.toRequestBody(upload.contentType.toMediaType()))
            .build()
        val putResponse = execute(put, 300_000)
        if (putResponse.status !in 200..299) {
            return@guarded ApiResult(success = false, message = httpErrorMessage(putResponse.status), statusCode = putResponse.status)
        }
        val completeBody = buildJsonObject {
            put("file_id", fileId)
            sessionId?.takeIf { it.isNotBlank() && !it.startsWith("local_session_") }?.let { put("session_id", it) }
        }.toString()
        val complete = sendRequest("completeUpload", "/api/v0/cos/complete-upload", "POST", accessToken, jsonBody = completeBody, timeoutMillis = 300_000)
        if (complete.status !in 200..299) return@guarded failure(complete)
        ApiResult(
            success = true,
            data = ChatReference(
                type = upload.kind.referenceType,
                title = upload.title,
                content = if (upload.kind == ChatAttachmentKind.Image) downloadUrl.orEmpty() else "",
                fileId = fileId,
                fileSizeBytes = upload.bytes.size.toLong(),
            ),
            statusCode = complete.status,
        )
    }

    // ---- helpers ----

    private inline fun <T> guarded(block: () -> ApiResult<T>): ApiResult<T> = try {
        block()
    } catch (error: kotlinx.coroutines.CancellationException) {
        throw error
    } catch (error: Exception) {
        Log.w(TAG, "request failed: ${error.javaClass.simpleName}", error)
        ApiResult(success = false, message = NETWORK_ERROR)
    }

    private fun <T> failure(response: HttpResponse): ApiResult<T> {
        val parsed = parseJsonOrNull(response.body)
        val code = parsed?.let { getStringField("code", it) ?: getStringField("error_code", it) }
            ?: response.body.trim().takeIf { it.length <= 8 && it.all(Char::isDigit) }
        return ApiResult(
            success = false,
            message = extractErrorMessage(response.body) ?: httpErrorMessage(response.status),
            statusCode = response.status,
            code = code,
        )
    }

    fun parseJsonOrNull(body: String?): JsonObject? =
        body?.takeIf { it.isNotBlank() }?.let { runCatching { json.parseToJsonElement(it) as? JsonObject }.getOrNull() }

    fun extractErrorMessage(body: String?): String? {
        val parsed = parseJsonOrNull(body) ?: return null
        val detail = parsed["detail"]
        return (detail as? JsonObject)?.let { getStringField("message", it) }
            ?: (detail as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: getStringField("message", parsed)
            ?: (parsed["error"] as? JsonObject)?.let { getStringField("message", it) }
    }

    fun parseErrorMessage(body: String?): String? = extractErrorMessage(body)

    fun httpErrorMessage(status: Int): String = when (status) {
        401 -> "登录已过期，请重新登录"
        403 -> "没有权限执行该操作"
        404 -> "请求的内容不存在"
        429 -> "请求过于频繁，请稍后再试"
        in 500..599 -> "服务暂时不可用，请稍后重试"
        else -> NETWORK_ERROR
    }

    fun encodePathSegment(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name()).replace("+", "%20")

    private fun encodeQuery(value: String): String = URLEncoder.encode(value, Charsets.UTF_8.name())

    fun elapsedMillis(startNanos: Long): Long = (System.nanoTime() - startNanos) / 1_000_000

    fun sessionIdSuffix(sessionId: String?): String = sessionId?.takeLast(8) ?: "null"

    fun redactedUrl(url: String): String = url.substringBefore('?')

    companion object {
        private const val TAG = "ChatApi"
        const val BASE_URL = "https://web.chat.example"
        const val NETWORK_ERROR = "网络连接失败，请重试"
        private val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()
        val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false }
        private val defaultClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build()
        }

        /** The string value of [key], or null when it is absent, null or not a primitive. */
        @JvmStatic
        fun getStringField(key: String, obj: JsonObject?): String? {
            val value = obj?.get(key)
            if (value == null || value is JsonNull) return null
            return (value as? JsonPrimitive)?.contentOrNull
        }

        fun getIntField(key: String, obj: JsonObject): Int? = (obj[key] as? JsonPrimitive)?.intOrNull

        fun getLongField(key: String, obj: JsonObject): Long? = (obj[key] as? JsonPrimitive)?.longOrNull

        fun getBooleanField(key: String, obj: JsonObject): Boolean? = (obj[key] as? JsonPrimitive)?.booleanOrNull

        fun elapsedMillis(chatApi: ChatApi, start: Long): Long = chatApi.elapsedMillis(start)

        fun sessionIdSuffix(chatApi: ChatApi, sessionId: String?): String = chatApi.sessionIdSuffix(sessionId)

        /** Whether a task message ends the task. */
        fun isTerminalStatus(type: String?): Boolean = type in setOf("completed", "failed", "cancelled", "error")

        /** Logs one task socket event; the ids only by their last characters. */
        fun logEvent(roomId: String, chatApi: ChatApi, taskId: String, event: String) {
            Log.d(TAG, "browserTask $event sessionIdSuffix=${chatApi.sessionIdSuffix(roomId)} taskIdSuffix=${taskId.takeLast(8)}")
        }
    }
}

/** Runs the call off the caller's thread and cancels it with the coroutine. */
internal suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { runCatching { cancel() } }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (!continuation.isCancelled) continuation.resumeWith(Result.failure(e))
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { _ -> response.close() }
        }
    })
}
