/*
 * Deletes the user's account through UserInfoApi. launchAccountDeletion runs
 * confirmAccountDeletion in the given scope. The outcome reaches the screen only through the three
 * Compose states and the logout callback.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInfoApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.ActionCallback

/** The deletion dialog's confirmation (NicknameSubmitAction kind 1): confirmAccountDeletion in the dialog's scope. */
internal fun launchAccountDeletion(
    scope: CoroutineScope,
    userInfoApi: UserInfoApi,
    accessToken: String,
    onLogout: ActionCallback,
    isDeletingAccount: MutableState<Boolean>,
    settingsDialog: MutableState<SettingsDialog?>,
    deletionErrorMessage: MutableState<String?>,
): Job = scope.launch {
    confirmAccountDeletion(userInfoApi, accessToken, { onLogout.invoke() }, isDeletingAccount, settingsDialog, deletionErrorMessage)
}

internal suspend fun confirmAccountDeletion(
    userInfoApi: UserInfoApi,
    accessToken: String,
    onLogout: () -> Unit,
    isDeletingAccount: MutableState<Boolean>,
    settingsDialog: MutableState<SettingsDialog?>,
    deletionErrorMessage: MutableState<String?>,
): Unit {
    val result = userInfoApi.cancelAccount(accessToken = accessToken)
    // The busy flag is cleared before the result is checked, so it drops on failure as well as on
    // success. Nothing here ever sets it to true.
    isDeletingAccount.value = false
    if (!result.isSuccess) {
        // The dialog stays open and shows the server's message, or the fixed fallback text when
        // that message is null.
        deletionErrorMessage.value = result.message ?: "注销失败，请重试"
        return
    }
    // The dialog is closed before logout runs.
    settingsDialog.value = null
    onLogout.invoke()
}
