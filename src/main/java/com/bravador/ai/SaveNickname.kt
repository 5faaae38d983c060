/*
 * Saves an edited nickname through the user-info API. On success the caller gets a profile copy
 * with the new display name. On failure a message goes into the shared error state and is shown as
 * a toast. launchSaveNickname runs this in the given scope and returns its Job.
 */
package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.ValueCallback2

/** The nickname editor's request (NicknameSubmitAction): saveNickname in the editor's scope. */
fun launchSaveNickname(
    scope: CoroutineScope,
    userInfoApi: UserInfoApi,
    accessToken: String,
    trimmed: String,
    onProfileChanged: ValueCallback2,
    userProfile: UserProfile,
    context: Context,
    error: MutableState<String>,
): Job = scope.launch {
    // The ValueCallback2 is wrapped in a lambda to fit the function-type parameter.
    saveNickname(userInfoApi, accessToken, trimmed, { onProfileChanged.invoke(it) }, userProfile, context, error)
}

private suspend fun saveNickname(
    userInfoApi: UserInfoApi,
    accessToken: String,
    trimmed: String,
    onProfileChanged: (UserProfile) -> Unit,
    userProfile: UserProfile,
    context: Context,
    error: MutableState<String>,
) {
    val result = userInfoApi.updateDisplayName(accessToken, trimmed)
    if (result.isSuccess) {
        onProfileChanged(userProfile.copy(displayName = trimmed))
    } else {
        // Status 400 picks the first message; any other failure picks the second.
        error.value = if (result.statusCode == 400) "昵称不合法，请重新输入" else "昵称保存失败，请重试"
        Toast.makeText(context, error.value, Toast.LENGTH_SHORT).show()
    }
}
