/*
 * Clears focus from whatever holds it, but only if the scroll flag reads true when called.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

/**
 * 列表正在滚动时清除焦点。
 */
internal suspend fun clearFocusOnScroll(
    focusManager: FocusManager,
    isScrollInProgress: State<Boolean>,
) {
    if (isScrollInProgress.value) focusManager.clearFocus()
}
