/*
 * Drops focus and hides the soft keyboard whenever the history skeleton starts blocking the
 * composer. The effect reruns only when that flag changes.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@Composable
internal fun ClearFocusEffect(
    historySkeletonPresentation: ChatHistorySkeletonPresentation,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    LaunchedEffect(historySkeletonPresentation.blocksComposer) {
        if (historySkeletonPresentation.blocksComposer) {
            // force = true also releases focus that a field has captured.
            focusManager.clearFocus(force = true)
            keyboardController?.hide()
        }
    }
}
