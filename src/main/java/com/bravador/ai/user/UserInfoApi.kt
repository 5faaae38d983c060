/*
 * Runs profile HTTP calls through one pipeline: each public method hands a per-token lambda to
 * request, which opens a measurement flow for actions listed in ACTION_TO_FLOW and then delegates
 * to requestWithoutMeasurement. That helper runs the call. On a 401 with a tokenRefresher set, it
 * asks for a new token and repeats the call once with it. Exceptions other than cancellation
 * become a failed result with a fixed network message. The custom avatar path chains presign, PUT
 * upload, complete and publish requests, stopping at the first failure and mapping its status to a
 * user message through avatarUploadError.
 */
package com.bravador.ai.user

import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import com.bravador.ai.logging.AppLogger
import java.util.concurrent.CancellationException

/**
 * The same json instance configures the default client's ContentNegotiation and drives the manual
 * encode and decode calls below; a null tokenRefresher turns off the 401 retry.
 */
class UserInfoApi(
    internal val json: Json = Json { ignoreUnknownKeys = true },
    internal val client: HttpClient = HttpClient { install(ContentNegotiation) { json(json) } },
    internal val tokenRefresher: SuspendCall? = null,
) {
    suspend fun fetchBaseInfo(accessToken: String): UserInfoResult<UserProfile> =
        request("fetchBaseInfo", accessToken) { token -> fetchBaseInfoBlock(this, token) }

    suspend fun updateDisplayName(accessToken: String, displayName: String): UserInfoResult<Unit> =
        request("updateDisplayName", accessToken) { token -> updateDisplayNameCall(token, displayName) }

    suspend fun updateAvatar(accessToken: String, avatarPath: String): UserInfoResult<Unit> =
        request("updateAvatar", accessToken) { token -> updateAvatarBlock(this, token, avatarPath) }

    // An empty byte array fails here before any request, so it makes no presign call and logs no
    // measurement step.
    suspend fun uploadCustomAvatar(accessToken: String, bytes: ByteArray): UserInfoResult<String> =
        if (bytes.isEmpty()) {
            UserInfoResult(false, message = "无法读取这张照片，请重新选择")
        } else {
            request("uploadCustomAvatar", accessToken) { token -> uploadCustomAvatarOnce(token, bytes) }
        }

    suspend fun cancelAccount(accessToken: String): UserInfoResult<Unit> =
        request("cancelAccount", accessToken) { token -> cancelAccountBlock(this, token) }

    // Only actions listed here are measured; fetchBaseInfo has no entry, so request skips logging
    // for it, and both avatar actions report under the same entry id.
    private val ACTION_TO_FLOW = mapOf(
        "updateDisplayName" to "profile.nickname",
        "updateAvatar" to "profile.avatar",
        "uploadCustomAvatar" to "profile.avatar",
        "cancelAccount" to "profile.account_cancel",
    )

    private suspend fun <T> request(action: String, accessToken: String, call: suspend (String) -> UserInfoResult<T>): UserInfoResult<T> {
        val stage = ACTION_TO_FLOW[action]
        val flow = stage?.let {
            MeasurementFlow(
                eventName = "app_feature_result",
                scope = "profile",
                entryId = it,
            )
        }
        if (flow != null) flow.logStep("save", "started")
        // The outcome step is logged after the call whether the result came from the first call,
        // the retried call, a failed refresh or the caught-exception fallback.
        return requestWithoutMeasurement(action, accessToken) { token ->
            call(token)
        }.also { result ->
            if (flow != null) {
                flow.logStep(
                    "save",
                    if (result.isSuccess) "success" else "failed",
                )
            }
        }
    }

    private suspend fun <T> requestWithoutMeasurement(action: String, accessToken: String, call: suspend (String) -> UserInfoResult<T>): UserInfoResult<T> {
        return try {
            var result = call(accessToken)
            val refresher = tokenRefresher
            // There is only one refresh and one retry. Example: the first call returns 401, the
            // refresher returns Refreshed with a new token, and call(newToken) returning 200 gives
            // success. If the retried call returns 401 again, that result is returned as is.
            if (result.statusCode == 401 && refresher != null) {
                when (val auth = refresher(accessToken)) {
                    is Refreshed -> result = call(auth.accessToken)
                    is Failed -> return UserInfoResult(false, message = auth.message, statusCode = auth.statusCode)
                    // AuthNone keeps the original 401 result.
                    AuthNone -> Unit
                }
            }
            result
        } catch (error: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine is not logged and reported as
            // a network failure.
            if (error is CancellationException) throw error
            AppLogger.log(AppLogLevel.ERROR, "UserInfo", error) { "$action failed: ${error.message}" }
            UserInfoResult(false, message = "网络连接失败")
        }
    }

    // Any of the four steps that gets a 401 returns statusCode 401, so the retry in
    // requestWithoutMeasurement reruns the whole chain from a new presign with the refreshed
    // token.
    private suspend fun uploadCustomAvatarOnce(accessToken: String, bytes: ByteArray): UserInfoResult<String> {
        val presign = client.post("https://web.app.example/api/v0/cos/presigned-upload-url") {
            header("Authorization", "Bearer $accessToken")
            header("x-bravador-client-platform", "android")
            contentType(ContentType.Application.Json)
            // fileSize is the raw byte count of the image that will be uploaded.
            setBody(json.encodeToString(AvatarPresignRequest(fileSize = bytes.size)))
        }
        val presignJson = presign.bodyAsText()
        if (!presign.status.isSuccess()) return avatarUploadError(presign.status.value, extractErrorMessage(presignJson))

        // Malformed JSON yields null here instead of throwing, so it falls through to the
        // blank-field check below.
        val parsedPresign = try {
            json.decodeFromString(AvatarPresignResponse.serializer(), presignJson)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Both fields are trimmed. If either is missing or blank, the chain fails carrying the
        // presign call's own successful status.
        val uploadUrl = parsedPresign?.url?.trim().orEmpty()
        val fileId = parsedPresign?.fileId?.trim().orEmpty()
        if (uploadUrl.isBlank() || fileId.isBlank()) {
            return avatarUploadError(presign.status.value, "头像保存失败，请重试")
        }

        // The upload goes to the presigned URL without the Authorization header, and its content
        // type is fixed to JPEG.
        val upload = client.put(uploadUrl) {
            header("Content-Type", "image/jpeg")
            setBody(bytes)
        }
        val uploadBody = upload.bodyAsText()
        if (!upload.status.isSuccess()) return avatarUploadError(upload.status.value, extractErrorMessage(uploadBody))

        // The same fileId body is sent to both the complete and the publish requests.
        val completeBody = json.encodeToString(AvatarFileIdRequest(fileId))
        val complete = client.post("https://web.app.example/api/v0/cos/complete-upload") {
            header("Authorization", "Bearer $accessToken")
            header("x-bravador-client-platform", "android")
            contentType(ContentType.Application.Json)
            setBody(completeBody)
        }
        val completeJson = complete.bodyAsText()
        if (!complete.status.isSuccess()) return avatarUploadError(complete.status.value, extractErrorMessage(completeJson))

        val publish = client.post("https://web.app.example/api/v0/user/update-avatar") {
            header("Authorization", "Bearer $accessToken")
            header("x-bravador-client-platform", "android")
            contentType(ContentType.Application.Json)
            setBody(completeBody)
        }
        val body = publish.bodyAsText()
        val parsed = try {
            json.decodeFromString(AvatarPublishResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Success needs three things: a 2xx status, success == true in the body, and a non-blank
        // URL after sanitizeHttpUrl.
        val avatarUrl = UserInputUtils.sanitizeHttpUrl(parsed?.avatarUrl.orEmpty())
        return if (publish.status.isSuccess() && parsed?.success == true && avatarUrl.isNotBlank()) {
            UserInfoResult(true, avatarUrl, statusCode = publish.status.value)
        } else {
            // A message from the parsed publish body wins over one extracted from the raw text,
            // though avatarUploadError only shows it for a 401.
            avatarUploadError(publish.status.value, parsed?.message ?: extractErrorMessage(body))
        }
    }

    private fun <T> avatarUploadError(statusCode: Int, serverMessage: String?): UserInfoResult<T> {
        // Only 401 uses the server message. Codes 451, 503 and 422 each map to a fixed message,
        // and any other code gets the generic one. That includes a 2xx passed in after blank
        // presign fields.
        val message = when (statusCode) {
            451 -> "图片未通过审核，请更换后重试"
            401 -> serverMessage ?: "登录已过期，请重新登录"
            503 -> "头像审核暂不可用，请稍后重试"
            422 -> "当前环境暂不支持自定义头像，请稍后重试"
            else -> "头像保存失败，请重试"
        }
        return UserInfoResult(false, message = message, statusCode = statusCode)
    }

    // Returns null for unparseable or non-object bodies. Lookup order is top-level message, then
    // top-level msg, then error.msg, then error.message. For example, {"error":{"msg":"x"}} gives
    // "x".
    internal fun extractErrorMessage(body: String): String? {
        val root = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull() ?: return null
        return root.stringField("message")
            ?: root.stringField("msg")
            ?: (root["error"] as? JsonObject)?.stringField("msg")
            ?: (root["error"] as? JsonObject)?.stringField("message")
    }

    private suspend fun updateDisplayNameCall(token: String, displayName: String): UserInfoResult<Unit> {
        val response = client.post("https://web.bravador.com/api/v0/user/update-display-name") {
            header("Authorization", "Bearer $token")
            header("x-bravador-client-platform", "android")
            contentType(ContentType.Application.Json)
            setBody(json.encodeToString(UpdateDisplayNameRequest(displayName = displayName)))
        }
        val raw = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(UserInfoMutationResponse.serializer(), raw)
        } catch (e: IllegalArgumentException) {
            null
        }
        // As for the other profile changes, a 2xx status needs success == true in the body.
        val success = response.status.value in 200..299 && parsed?.success == true
        // value is Unit only on success. Otherwise message comes from extractErrorMessage and may
        // be null when the body holds no recognised field.
        return UserInfoResult(
            isSuccess = success,
            value = if (success) Unit else null,
            message = if (success) null else extractErrorMessage(raw),
            statusCode = response.status.value,
        )
    }

    // A non-primitive value or a JSON null reads as null, while numbers and booleans come back as
    // their text.
    private fun JsonObject.stringField(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
