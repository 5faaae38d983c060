/*
 * Handles a tap on a built-in avatar file name. It drops taps while a save is in progress, sets
 * isSaving, clears the error, and launches selectDefaultAvatar, which resets isSaving once the
 * request returns.
 */
package com.bravador.ai.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DefaultAvatarSelector(
    private val scope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val userInfoApi: UserInfoApi,
    private val accessToken: String,
    private val context: Context,
    private val onProfileChanged: (UserProfile) -> Unit,
    private val userProfile: UserProfile,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Taps that arrive while a request is in flight return here, so repeated taps do not start
        // duplicate requests.
        if (isSaving.value) {
            return
        }
        isSaving.value = true
        // Clearing the error before launching hides an earlier failure while the new request runs.
        errorMessage.value = null
        scope.launch {
            selectDefaultAvatar(
                userInfoApi = userInfoApi,
                accessToken = accessToken,
                fileName = value,
                context = context,
                onProfileChanged = onProfileChanged,
                userProfile = userProfile,
                isSaving = isSaving,
                errorMessage = errorMessage
            )
        }
    }
}
