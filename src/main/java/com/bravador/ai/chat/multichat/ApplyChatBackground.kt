/*
 * Saves a picked image as the chat background, then raises the error flag on failure.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun applyChatBackground(
    profileStore: MultiChatModelProfileStore,
    uri: Uri,
    backgroundError: MutableState<Boolean>,
    backgroundLoading: MutableState<Boolean>,
) {
    val updated = profileStore.updateChatBackground(uri)
    // The error flag is also cleared on success, and loading ends either way.
    backgroundError.value = !updated
    backgroundLoading.value = false
}
