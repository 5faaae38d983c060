/*
 * Uploads the cropped JPEG bytes and clears isSaving. A successful result with a non-blank URL
 * closes the crop by nulling cropBitmap, shows a toast, and passes an updated profile to
 * onProfileChanged. Otherwise it sets an error from the server message or a fallback.
 */
package com.bravador.ai.settings

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile

internal suspend fun saveCustomAvatar(
    userInfoApi: UserInfoApi,
    accessToken: String,
    imageData: ByteArray,
    context: Context,
    onProfileChanged: (UserProfile) -> Unit,
    userProfile: UserProfile,
    isSaving: MutableState<Boolean>,
    cropBitmap: MutableState<Bitmap?>,
    errorMessage: MutableState<String?>,
) {
    val result = userInfoApi.uploadCustomAvatar(
        accessToken = accessToken,
        bytes = imageData
    )
    isSaving.value = false

    // A success that carries a blank or missing URL counts as a failure, so the server message or
    // the fallback is shown instead.
    val saved = result.isSuccess && !result.value.isNullOrBlank()
    val message = if (saved) {
        "头像更新成功"
    } else {
        // A null, empty or whitespace-only server message falls back to the generic text.
        result.message?.trim().orEmpty().ifBlank { "头像保存失败，请重试" }
    }
    val avatarUrl = result.value.orEmpty()

    if (saved && avatarUrl.isNotBlank()) {
        cropBitmap.value = null
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        onProfileChanged(
            userProfile.copy(
                avatarUrl = avatarUrl,
                avatarFileName = "tab_default_user_avatar_1.png"
            )
        )
    } else {
        errorMessage.value = message
    }
}
