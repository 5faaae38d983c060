/*
 * Sends an authenticated POST with an empty JSON body to cancel the current account, then folds
 * the HTTP status and the parsed reply into a UserInfoResult that holds no value.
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

// region 注销账号
internal suspend fun cancelAccountBlock(
    api: UserInfoApi,
    token: String,
): UserInfoResult<Unit> {
    val response = api.client.post("https://web.bravador.com/api/v0/user/cancel") {
        header(HttpHeaders.Authorization, "Bearer $token")
        header("x-bravador-client-platform", "android")
        contentType(ContentType.Application.Json)
        setBody("{}")
    }
    val raw = response.bodyAsText()
    // kotlinx.serialization errors extend IllegalArgumentException, so a body that is not JSON, or
    // does not match, becomes null instead of throwing.
    val parsed: UserInfoMutationResponse? = try {
        api.json.decodeFromString<UserInfoMutationResponse>(raw)
    } catch (e: IllegalArgumentException) {
        null
    }
    // Needs both a 2xx status and success == true. On failure the message comes from the raw body,
    // or else a fixed retry prompt.
    val success = response.status.value in 200..299 && parsed?.success == true
    return UserInfoResult(
        isSuccess = success,
        value = if (success) Unit else null,
        message = if (success) null else (api.extractErrorMessage(raw) ?: "注销失败，请重试"),
        statusCode = response.status.value,
    )
}
// endregion
