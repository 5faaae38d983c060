/*
 * Receives the cropped JPEG bytes and starts saveCustomAvatar in the given scope. The isSaving
 * flag means a call made while an upload is running does nothing.
 */
package com.bravador.ai.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements (ByteArray) -> Unit so it can be passed wherever such a callback is expected. The
 * profile is captured at construction, and that snapshot is what saveCustomAvatar copies.
 */
private class UploadCustomAvatarCallback(
    private val scope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val userInfoApi: UserInfoApi,
    private val accessToken: String,
    private val context: Context,
    private val onProfileChanged: (UserProfile) -> Unit,
    private val userProfile: UserProfile,
    private val cropBitmap: MutableState<Bitmap?>,
) : (ByteArray) -> Unit {
    override fun invoke(value: ByteArray) {
        if (isSaving.value) {
            return
        }
        // isSaving is set before launching, and saveCustomAvatar resets it after the upload
        // returns, whether it succeeded or failed.
        isSaving.value = true
        errorMessage.value = null
        scope.launch {
            saveCustomAvatar(
                userInfoApi = userInfoApi,
                accessToken = accessToken,
                imageData = value,
                context = context,
                onProfileChanged = onProfileChanged,
                userProfile = userProfile,
                isSaving = isSaving,
                cropBitmap = cropBitmap,
                errorMessage = errorMessage
            )
        }
    }
}
