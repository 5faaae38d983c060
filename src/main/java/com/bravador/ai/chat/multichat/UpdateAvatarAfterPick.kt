/*
 * Applies a picked image as a model's avatar after the user chooses it.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.runtime.MutableState

private suspend fun updateAvatarAfterPick(
    store: MultiChatModelProfileStore,
    uri: Uri,
    modelName: String,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    val ok = store.updateAvatar(uri, modelName)
    if (!ok) error.value = "无法读取这张图片，请重新选择"
    // Cleared whether or not the update succeeded.
    loading.value = false
}
