/*
 * Sends the chosen built-in avatar file name to the server, clears isSaving, and toasts the
 * outcome. On success it reports a profile with a blank avatarUrl and the chosen avatarFileName.
 */
package com.bravador.ai.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile

internal suspend fun selectDefaultAvatar(
    userInfoApi: UserInfoApi,
    accessToken: String,
    fileName: String,
    context: Context,
    onProfileChanged: (UserProfile) -> Unit,
    userProfile: UserProfile,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    val result = userInfoApi.updateAvatar(accessToken = accessToken, avatarPath = fileName)
    isSaving.value = false

    val saved = result.isSuccess
    val message = if (saved) {
        "头像更新成功"
    } else {
        result.message?.trim().orEmpty().ifBlank { "头像保存失败，请重试" }
    }

    // The toast is shown on failure as well, alongside the error message set below.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    if (saved) {
        onProfileChanged(
            userProfile.copy(
                avatarUrl = "",
                avatarFileName = fileName
            )
        )
    } else {
        errorMessage.value = message
    }
}
