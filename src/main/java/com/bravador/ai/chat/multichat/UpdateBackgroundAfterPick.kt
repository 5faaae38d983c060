/*
 * Applies a picked image as the chat background and updates the error and loading flags.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.runtime.MutableState

private suspend fun updateBackgroundAfterPick(
    profileStore: MultiChatModelProfileStore,
    uri: Uri,
    backgroundError: MutableState<Boolean>,
    backgroundLoading: MutableState<Boolean>,
) {
    val ok = profileStore.updateChatBackground(uri)
    // A success also clears any earlier error.
    backgroundError.value = !ok
    backgroundLoading.value = false
}
