/*
 * Clears the selected inline photo URIs whenever the composer plus sheet is closed, so a reopened
 * sheet starts with nothing selected.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/**
 * 关闭输入框加号面板时清空当前选中的内联图片。
 */
internal suspend fun ChatScreenInlinePhotoSelectionEffect(
    plusSheetState: MutableState<ChatComposerPlusSheetState>,
    selectedInlinePhotoUris: MutableState<Set<String>>,
) {
    if (!plusSheetState.value.isOpen) {
        selectedInlinePhotoUris.value = emptySet()
    }
}
