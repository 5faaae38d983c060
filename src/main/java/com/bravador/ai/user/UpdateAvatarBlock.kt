/*
 * Posts the chosen avatar file name as a JSON UpdateAvatarRequest with the bearer token, then
 * reports whether the server accepted it as a UserInfoResult with no value.
 */
package com.bravador.ai.user

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.HttpHeaders
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// region 更新头像
internal suspend fun updateAvatarBlock(
    api: UserInfoApi,
    token: String,
    avatarFileName: String,
): UserInfoResult<Unit> {
    val response = api.client.post("https://web.bravador.com/api/v0/user/update-avatar") {
        header(HttpHeaders.Authorization, "Bearer $token")
        header("x-bravador-client-platform", "android")
        contentType(ContentType.Application.Json)
        // The request is encoded with the same api.json instance that decodes the reply.
        setBody(api.json.encodeToString(UpdateAvatarRequest(avatarFileName = avatarFileName)))
    }
    val raw = response.bodyAsText()
    val parsed: UserInfoMutationResponse? = try {
        api.json.decodeFromString<UserInfoMutationResponse>(raw)
    } catch (e: IllegalArgumentException) {
        null
    }
    // Needs a 2xx status and success == true. Unlike account cancellation, the message is only the
    // parsed one, so a body that cannot be parsed gives a null message.
    val success = response.status.value in 200..299 && parsed?.success == true
    return UserInfoResult(
        isSuccess = success,
        value = if (success) Unit else null,
        message = parsed?.message,
        statusCode = response.status.value,
    )
}
// endregion
