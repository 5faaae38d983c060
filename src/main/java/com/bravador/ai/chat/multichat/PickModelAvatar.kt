/*
 * Stores a picked image as a model's avatar and shows a fixed error message when the save fails.
 */
package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun pickModelAvatar(
    store: MultiChatModelProfileStore,
    uri: Uri,
    modelName: String,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    val saved = store.updateAvatar(uri, modelName)
    if (!saved) error.value = "无法读取这张图片，请重新选择"
    // Loading ends whether or not the save succeeded, and a success leaves any earlier error as it
    // was.
    loading.value = false
}
