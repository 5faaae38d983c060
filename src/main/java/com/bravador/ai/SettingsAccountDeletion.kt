package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi

internal suspend fun confirmAccountDeletion(
    userInfoApi: UserInfoApi,
    accessToken: String,
    onLogout: () -> Unit,
    isDeletingAccount: MutableState<Boolean>,
    settingsDialog: MutableState<SettingsDialog?>,
    deletionErrorMessage: MutableState<String?>,
): Unit {
    val result = userInfoApi.cancelAccount(accessToken = accessToken)
    // This is cleared before the result is checked, so the progress indicator stops on both
    // failure and success.
    isDeletingAccount.value = false
    if (!result.isSuccess) {
        deletionErrorMessage.value = result.message ?: "注销失败，请重试"
        return
    }
    // On success the dialog closes before the logout callback runs.
    settingsDialog.value = null
    onLogout.invoke()
}
