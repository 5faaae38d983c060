/*
 * Loads the signed-in user's base profile with a bearer-token GET and maps the reply into a
 * UserProfile, filling in defaults for fields that are missing or not usable.
 */
package com.bravador.ai.user

import app.constants.AppConstants
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import kotlinx.serialization.decodeFromString

internal suspend fun fetchBaseInfoBlock(
    api: UserInfoApi,
    token: String,
): UserInfoResult<UserProfile> {
    val response = api.client.get("https://web.bravador.com/api/v0/user/base-info") {
        header(HttpHeaders.Authorization, "Bearer $token")
        header("x-bravador-client-platform", "android")
    }
    val raw = response.bodyAsText()
    // A malformed body gives null here, which makes the result fail while still reporting the
    // status code.
    val parsed: UserBaseInfoResponse? = try {
        api.json.decodeFromString<UserBaseInfoResponse>(raw)
    } catch (e: IllegalArgumentException) {
        null
    }
    // Success also needs a non-null userInfo, so a 2xx reply with success true but no user data
    // still fails with a null value.
    val success = response.status.value in 200..299 && parsed?.success == true && parsed.userInfo != null
    return UserInfoResult(
        isSuccess = success,
        value = if (success) {
            val info = parsed?.userInfo
            val rawAvatarUrl = info?.avatarUrl.orEmpty().trim()
            // The extracted path is kept only when it is one of the known default avatar files;
            // any other path falls back to tab_default_user_avatar_1.png.
            val avatarFile = UserInputUtils.extractPath(rawAvatarUrl).takeIf { it in AppConstants.defaultAvatarFiles } ?: "tab_default_user_avatar_1.png"
            UserProfile(
                userId = info?.id.orEmpty(),
                displayName = info?.displayName.orEmpty().trim().ifBlank { "匿名Tabber" },
                secretMobile = info?.secretMobile.orEmpty().trim(),
                avatarUrl = UserInputUtils.sanitizeHttpUrl(rawAvatarUrl),
                avatarFileName = avatarFile,
                isStudent = info?.isStudent == true,
            )
        } else {
            null
        },
        message = parsed?.message,
        statusCode = response.status.value,
    )
}
