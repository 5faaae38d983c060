/*
 * Turns bridge messages from an in-app web page into authenticated HTTPS calls to an LLM backend,
 * and returns each outcome as a native result tagged with the message id. handle parses the JSON
 * message, checks its id, type and token, then dispatches on type to one operation method. Each
 * operation validates its own payload fields and calls request, which runs executeHttp and may
 * retry once with a refreshed token after a 401. Most JSON replies are mapped by toApiResult; chat
 * parses a server-sent event stream, and synchronous image generation also checks for URLs.
 * Failures come back as a JSON object with code and message.
 */
package com.bravador.ai.home.webbrowser

import client.ClientInfo
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import base64.Base642
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import com.bravador.ai.logging.AppLogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bravador.ai.logging.AppLogger

/**
 * Holds no mutable state between calls, so overlapping handle calls share only the two constructor
 * values. A null tokenRefresher turns off the 401 retry. Every HTTP call opens its own connection
 * through connectionFactory and disconnects it afterwards.
 */
class AndroidHomeWebBrowserLLMBridgeApi(
    private val tokenRefresher: SuspendCall? = null,
    private val connectionFactory: (URL) -> HttpURLConnection = { url -> url.openConnection() as HttpURLConnection },
) {
    // Runs on the IO dispatcher because the connection calls below block. Validation comes before
    // the token check, so a malformed message reports INVALID_REQUEST even when the token is
    // blank.
    suspend fun handle(messageJson: String, accessToken: String): HomeWebBrowserLLMBridgeNativeResult = withContext(Dispatchers.IO) {
        // Input that is not JSON, or JSON that is not an object, gives a null root instead of
        // throwing.
        val root = runCatching { Json.parseToJsonElement(messageJson) as? JsonObject }
            .getOrNull()
        // id and type are trimmed, and a blank value counts as missing, so an id of "  " is
        // rejected like an absent one.
        val id = root?.let { jsonString("id", it) }?.trim()?.takeIf(String::isNotEmpty)
        val type = root?.let { jsonString("type", it) }?.trim()?.takeIf(String::isNotEmpty)
        if (root == null || id == null || type == null) {
            // No usable id was parsed here, so the parser helper tries to recover one from the raw
            // text; if it finds none, the error carries an empty request id.
            return@withContext errorResult(LlmBridgeMessageParser.extractMessageId(messageJson).orEmpty(), "INVALID_REQUEST", "Invalid LLMBridge request")
        }
        // A missing or non-object payload is treated as an empty one.
        val payload = root["payload"] as? JsonObject ?: JsonObject(emptyMap())
        val request = BridgeRequest(id, type, payload)
        // Checked after parsing, so this error can still echo the request id back to the page.
        if (accessToken.isBlank()) {
            return@withContext errorResult(id, "AUTH_REQUIRED", "登录已过期，请重新登录")
        }
        // Any exception thrown inside an operation, such as a connect or read timeout, is caught
        // here and turned into a NETWORK_ERROR result, whatever its real cause.
        runCatching {
            when (type) {
                "chat" -> invokeChat(accessToken, request)
                "createImageTask" -> createImageTask(accessToken, request)
                "generateImage" -> generateImage(accessToken, request)
                "getImageTask" -> getImageTask(accessToken, request)
                "createAudioTask" -> createAudioTask(accessToken, request)
                "generateAudio" -> generateAudio(accessToken, request)
                "getAudioTask" -> getAudioTask(accessToken, request)
                "createVideoTask" -> createVideoTask(accessToken, request)
                "getVideoTask" -> getVideoTask(accessToken, request)
                else -> errorResult(id, "UNSUPPORTED_CAPABILITY", "$type is not supported on Bravador mobile yet")
            }
        }.getOrElse { error ->
            AppLogger.log(AppLogLevel.WARNING, "WebLLMBridge", error) {
                // The log text holds only the message type and the exception class name, not the
                // payload or token.
                formatRequestFailure(request, error)
            }
            // The page always gets the same fixed message for this code, whatever the exception
            // was.
            errorResult(id, "NETWORK_ERROR", "网络连接失败")
        }
    }

    // Retries once with a refreshed token when the server answers 401.
    suspend fun request(
        operation: String,
        method: String,
        pathTemplate: String,
        accept: String,
        token: String,
        body: String? = null,
        readTimeoutMs: Int,
    ): RawBridgeResponse {
        // The first attempt uses the caller's token as given.
        val response = executeHttp(operation, readTimeoutMs, method, pathTemplate, accept, token, body)
        if (response.statusCode != 401) return response

        // With no refresher, the 401 response is returned unchanged.
        val refresher = tokenRefresher ?: return response
        // At most one retry: if the refreshed token also gets a 401, that second response is
        // returned as is. A refresh result that is neither Refreshed nor Failed also returns the
        // original 401.
        return when (val refresh = refresher.call(token)) {
            is Refreshed -> executeHttp(operation, readTimeoutMs, method, pathTemplate, accept, refresh.accessToken, body)
            is Failed -> RawBridgeResponse(false, "", refresh.statusCode, refresh.message)
            else -> response
        }
    }

    // Synchronous and blocking; callers reach it from handle's IO context. Exceptions from
    // connecting, writing or reading propagate to the caller, but the connection is still
    // disconnected.
    fun executeHttp(
        operation: String,
        readTimeoutMs: Int,
        method: String,
        pathTemplate: String,
        accept: String,
        token: String,
        body: String? = null,
    ): RawBridgeResponse {
        // Trimming the template's whitespace and leading slashes avoids a double slash: "
        // /api/v0/video-generate" becomes "api/v0/video-generate" and is joined to the fixed base
        // with exactly one "/".
        val url = URL("${"https://web.llm-bridge.example".trimEnd('/')}/${pathTemplate.trim().trimStart('/')}")
        val connection = connectionFactory(url)
        return try {
            connection.requestMethod = method
            // The connect timeout is fixed, while the read timeout varies per operation: 30s for
            // task polls, 60s for task creation, 120s for chat and audio, and 180s for synchronous
            // images.
            connection.connectTimeout = 20_000
            connection.readTimeout = readTimeoutMs
            // Output is enabled only when there is a body, so GET polls send no request body.
            connection.doOutput = body != null
            connection.setRequestProperty("Accept", accept)
            if (body != null) {
                connection.setRequestProperty("Content-Type", "application/json")
            }
            connection.setRequestProperty("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
            connection.setRequestProperty("Authorization", "Bearer $token")
            connection.setRequestProperty("x-req-ctx", Base642.encodeVersionAlt())
            connection.setRequestProperty("x-bravador-client-platform", "android")
            val client = ClientInfo.current()
            connection.setRequestProperty("User-Agent", client.userAgent)
            connection.setRequestProperty("sec-ch-ua", client.secChUa)
            connection.setRequestProperty("sec-ch-ua-mobile", client.secChUaMobile)
            connection.setRequestProperty("sec-ch-ua-platform", "\"Android\"")

            // The body must be written before responseCode is read, because reading the status
            // commits and sends the request.
            if (body != null) {
                OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { writer ->
                    writer.write(body)
                }
            }

            val statusCode = connection.responseCode
            // Non-2xx replies are read from the error stream, which may be null; a null stream
            // gives an empty body rather than an exception.
            val stream = if (statusCode in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { reader -> reader.readText() }.orEmpty()
            // An error message is taken from the body only for non-2xx statuses; a 2xx reply
            // always has a null message.
            RawBridgeResponse(
                statusCode = statusCode,
                body = text,
                message = if (statusCode in 200..299) null else extractErrorMessage(text),
                isSuccess = statusCode in 200..299,
            )
        } finally {
            connection.disconnect()
        }
    }

    suspend fun createAudioTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        // Only presence is checked; the whole payload is forwarded unchanged as the POST body.
        val text = jsonString("text", request.payload)?.trim().orEmpty()
        if (text.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "text is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeAudioTaskCreate",
            method = "POST",
            pathTemplate = "/api/v0/audio-generate/async",
            accept = "application/json",
            token = token,
            body = request.payload.toString(),
            readTimeoutMs = 60_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "AUDIO_TASK_CREATE_FAILED",
            fallbackMessage = "Invalid audio task response",
        )
    }

    suspend fun getAudioTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        // The payload key is task_id, and the id is percent-encoded before it is put into the
        // path, so a "/" in it cannot add path levels.
        val taskId = jsonString("task_id", request.payload)?.trim().orEmpty()
        if (taskId.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "taskId is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeAudioTask",
            method = "GET",
            pathTemplate = "/api/v0/audio-generate/async/{task_id}".replace("{task_id}", taskId.encodePathSegment()),
            accept = "application/json",
            token = token,
            readTimeoutMs = 30_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "AUDIO_TASK_QUERY_FAILED",
            fallbackMessage = "Invalid audio task response",
        )
    }

    suspend fun createVideoTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val prompt = jsonString("prompt", request.payload)?.trim().orEmpty()
        val draftTaskId = jsonString("draft_task_id", request.payload)?.trim().orEmpty()
        val referenceImageUrl = jsonString("reference_image_url", request.payload)?.trim().orEmpty()
        // A missing field or one that is not an array becomes an empty list; blank and non-string
        // entries are dropped.
        val referenceImageUrls = (request.payload["reference_image_urls"] as? JsonArray).toStringList()

        // The request is accepted if at least one of the four inputs is present; a single
        // reference image with no prompt is enough.
        if (prompt.isEmpty() && draftTaskId.isEmpty() && referenceImageUrl.isEmpty() && referenceImageUrls.isEmpty()) {
            return errorResult(
                requestId = request.requestId,
                code = "INVALID_REQUEST",
                message = "prompt, reference_image_url(s) or draft_task_id is required",
            )
        }
        // The single URL counts as one image when it is non-empty. For example, 13 list entries
        // plus a single URL make 14 and pass, while 14 entries plus a single URL make 15 and are
        // rejected.
        if (referenceImageUrls.size + (referenceImageUrl.isEmpty() xor true).toInt() > 14) {
            return errorResult(request.requestId, "INVALID_REQUEST", "At most 14 reference images are supported")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeVideoCreate",
            method = "POST",
            pathTemplate = "/api/v0/video-generate",
            accept = "application/json",
            token = token,
            body = request.payload.toString(),
            readTimeoutMs = 60_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "VIDEO_CREATE_FAILED",
            fallbackMessage = "Invalid video task response",
        )
    }

    suspend fun getVideoTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val taskId = jsonString("task_id", request.payload)?.trim().orEmpty()
        if (taskId.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "taskId is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeVideoTask",
            method = "GET",
            pathTemplate = "/api/v0/video-generate/{task_id}".replace("{task_id}", taskId.encodePathSegment()),
            accept = "application/json",
            token = token,
            readTimeoutMs = 30_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "VIDEO_TASK_QUERY_FAILED",
            fallbackMessage = "Invalid video task response",
        )
    }

    suspend fun createImageTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val prompt = jsonString("prompt", request.payload)?.trim().orEmpty()
        if (prompt.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "prompt is required")
        }

        // The body is the payload with aspect_ratio defaulted, unlike the audio and video creates,
        // which forward the payload unchanged.
        val response = request(
            operation = "homeWebBrowserLLMBridgeImageTaskCreate",
            method = "POST",
            pathTemplate = "/api/v0/image-generate/async",
            accept = "application/json",
            token = token,
            body = request.payload.withAspectRatio().toString(),
            readTimeoutMs = 60_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "IMAGE_TASK_CREATE_FAILED",
            fallbackMessage = "Invalid image task response",
        )
    }

    suspend fun getImageTask(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val taskId = jsonString("task_id", request.payload)?.trim().orEmpty()
        if (taskId.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "taskId is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeImageTask",
            method = "GET",
            pathTemplate = "/api/v0/image-generate/async/{task_id}".replace("{task_id}", taskId.encodePathSegment()),
            accept = "application/json",
            token = token,
            readTimeoutMs = 30_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "IMAGE_TASK_QUERY_FAILED",
            fallbackMessage = "Invalid image task response",
        )
    }

    suspend fun invokeChat(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val content = jsonString("content", request.payload)?.trim().orEmpty()
        if (content.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "content is required")
        }

        // This asks for an event stream, but the whole response body is read into memory before
        // parsing, so the page gets the full reply in one piece rather than streamed.
        val response = request(
            operation = "homeWebBrowserLLMBridgeChat",
            method = "POST",
            pathTemplate = "/api/v0/model-invoke",
            accept = "text/event-stream",
            token = token,
            body = request.payload.toString(),
            readTimeoutMs = 120_000,
        )
        // A non-2xx status returns before any stream parsing; if the server gave no readable error
        // message, a fixed fallback text is used.
        if (!response.isSuccess) {
            return errorResult(
                requestId = request.requestId,
                code = "MODEL_INVOKE_FAILED",
                message = response.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
            )
        }

        // Parses the server-sent event stream line by line.
        val events = mutableListOf<StreamEvent>()
        // A reference cell is used so that the local flush function and the forEach lambda can
        // share one mutable event name and pass it to the helper.
        val currentEvent = Ref.ObjectRef<String?>()
        val dataLines = mutableListOf<String>()

        // Called at each blank line, which ends an event, so the collected data lines and event
        // name are handed to the helper together.
        fun flushEvent() {
            flushStreamEvent(dataLines, currentEvent, events)
        }

        response.body.lines().forEach { rawLine ->
            val line = rawLine.removeSuffix("\r")
            when {
                line.isEmpty() -> flushEvent()
                // Lines starting with a colon are stream comments; they and any unknown fields
                // such as id: are ignored.
                line.startsWith(":") -> Unit
                line.startsWith("event:") -> currentEvent.element = line.removePrefix("event:").trim()
                // Only the leading whitespace after "data:" is removed, so trailing spaces in a
                // chunk are kept.
                line.startsWith("data:") -> dataLines += line.removePrefix("data:").trimStart()
            }
        }
        // Flushes the last event when the stream does not end with a blank line.
        flushEvent()

        // The first error event wins even if message chunks came before it, so a partly answered
        // stream still reports failure.
        events.filterIsInstance<ErrorDetail>().firstOrNull()?.let { error ->
            return errorResult(request.requestId, error.code ?: "MODEL_INVOKE_FAILED", error.message)
        }

        // Chunks are joined with no separator, so "Hel" and "lo" give "Hello".
        val reply = events
            .filterIsInstance<MessageChunk>()
            .joinToString(separator = "", transform = { chunk -> chunk.content })
        return HomeWebBrowserLLMBridgeNativeResult(
            requestId = request.requestId,
            payloadJson = JsonPrimitive(reply).toString(),
            isSuccess = true,
        )
    }

    suspend fun generateAudio(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val text = jsonString("text", request.payload)?.trim().orEmpty()
        if (text.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "text is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeAudio",
            method = "POST",
            pathTemplate = "/api/v0/audio-generate",
            accept = "application/json",
            token = token,
            body = request.payload.toString(),
            readTimeoutMs = 120_000,
        )
        return response.toApiResult(
            requestId = request.requestId,
            fallbackCode = "AUDIO_GENERATION_FAILED",
            fallbackMessage = "Invalid audio generation response",
        )
    }

    suspend fun generateImage(token: String, request: BridgeRequest): HomeWebBrowserLLMBridgeNativeResult {
        val prompt = jsonString("prompt", request.payload)?.trim().orEmpty()
        if (prompt.isEmpty()) {
            return errorResult(request.requestId, "INVALID_REQUEST", "prompt is required")
        }

        val response = request(
            operation = "homeWebBrowserLLMBridgeImage",
            method = "POST",
            pathTemplate = "/api/v0/image-generate",
            accept = "application/json",
            token = token,
            body = request.payload.withAspectRatio().toString(),
            readTimeoutMs = 180_000,
        )
        // Does the same status, parse and success checks as toApiResult, but under one fixed code
        // and with an extra URL check.
        if (!response.isSuccess) {
            return errorResult(
                requestId = request.requestId,
                code = "IMAGE_GENERATION_FAILED",
                message = response.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
            )
        }

        val data = runCatching {
            Json.parseToJsonElement(response.body) as? JsonObject
        }.getOrNull()
        if (data == null) {
            return errorResult(request.requestId, "IMAGE_GENERATION_FAILED", "Invalid image generation response")
        }

        if ((data["success"] as? JsonPrimitive)?.booleanOrNull == false) {
            return errorResult(
                requestId = request.requestId,
                code = "IMAGE_GENERATION_FAILED",
                message = jsonString("error_message", data) ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
            )
        }

        val imageUrl = jsonString("image_url", data)?.trim().orEmpty()
        val imageUrls = (data["image_urls"] as? JsonArray).toStringList()
        // A reply that parses and is not flagged as failed is still rejected when neither
        // image_url nor any image_urls entry is non-blank.
        if (imageUrl.isEmpty() && imageUrls.isEmpty()) {
            return errorResult(request.requestId, "IMAGE_GENERATION_FAILED", "Image generation returned no URLs")
        }

        return HomeWebBrowserLLMBridgeNativeResult(
            requestId = request.requestId,
            payloadJson = data.toString(),
            isSuccess = true,
        )
    }

    // Builds the only failure shape the page receives: a JSON object with code and message fields
    // and isSuccess false.
    private fun errorResult(
        requestId: String,
        code: String,
        message: String,
    ): HomeWebBrowserLLMBridgeNativeResult {
        return HomeWebBrowserLLMBridgeNativeResult(
            requestId = requestId,
            payloadJson = buildJsonObject {
                put("code", code)
                put("message", message)
            }.toString(),
            isSuccess = false,
        )
    }

    private fun RawBridgeResponse.toApiResult(
        requestId: String,
        fallbackCode: String,
        fallbackMessage: String,
    ): HomeWebBrowserLLMBridgeNativeResult {
        // A non-2xx status uses the operation's fallback code, with the server's extracted message
        // when it had one.
        if (!isSuccess) {
            return errorResult(requestId, fallbackCode, message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }

        val data = runCatching {
            Json.parseToJsonElement(body) as? JsonObject
        }.getOrNull()
        // A 2xx body that is not a JSON object, including an empty body, becomes an error with the
        // operation's fallback message.
        if (data == null) {
            return errorResult(requestId, fallbackCode, fallbackMessage)
        }

        // Only an explicit false fails here; a missing or non-boolean success field counts as
        // success, and the whole object is passed on to the page.
        if ((data["success"] as? JsonPrimitive)?.booleanOrNull == false) {
            return errorResult(
                requestId = requestId,
                code = fallbackCode,
                message = jsonString("error_message", data) ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
            )
        }

        return HomeWebBrowserLLMBridgeNativeResult(
            requestId = requestId,
            payloadJson = data.toString(),
            isSuccess = true,
        )
    }

    // The keys are tried in order, and the first string found wins. For example,
    // {"error":{"msg":"quota"}} gives "quota", while a body with both detail and message gives
    // detail. A non-JSON body gives null, so callers use their fixed fallback.
    private fun extractErrorMessage(body: String): String? {
        val json = runCatching {
            Json.parseToJsonElement(body) as? JsonObject
        }.getOrNull() ?: return null

        return jsonString("detail", json)
            ?: jsonString("message", json)
            ?: jsonString("msg", json)
            ?: jsonString("error_message", json)
            ?: json["error"].jsonObjectOrNull()?.let { error -> jsonString("message", error) }
            ?: json["error"].jsonObjectOrNull()?.let { error -> jsonString("msg", error) }
    }

    // Copies every key and adds aspect_ratio "1:1" only when it is missing or blank, so a ratio
    // sent by the caller such as "16:9" is kept.
    private fun JsonObject.withAspectRatio(): JsonObject {
        val original = this
        return buildJsonObject {
            original.forEach { (key, value) -> put(key, value) }
            if (jsonString("aspect_ratio", original).isNullOrBlank()) {
                put("aspect_ratio", "1:1")
            }
        }
    }

    // A null array gives an empty list. Entries are trimmed, and nulls, blanks and non-primitive
    // entries are dropped, so ["a", " ", {}, null] gives ["a"].
    private fun JsonArray?.toStringList(): List<String> =
        this?.mapNotNull { element ->
            (element as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf(String::isNotEmpty)
        }.orEmpty()

    // An absent key or a JSON null both give null, so the nested error lookups above simply fall
    // through.
    private fun JsonElement?.jsonObjectOrNull(): JsonObject? = this as? JsonObject

    // URLEncoder uses form encoding, where a space becomes "+", so this swaps "+" for "%20". For
    // example, "a b/c" becomes "a%20b%2Fc", and a literal "+" in the input is already encoded as
    // "%2B".
    private fun String.encodePathSegment(): String =
        URLEncoder.encode(this, StandardCharsets.UTF_8.name()).replace("+", "%20")

    // Used by the reference-image count to turn one present URL into 1.
    private fun Boolean.toInt(): Int = if (this) 1 else 0

}

/**
 * Builds the warning text from only the request type and the exception's simple class name.
 */
private fun formatRequestFailure(request: BridgeRequest, error: Throwable): String =
    "bridge request failed type=${request.type} errorType=${error::class.java.simpleName}"
