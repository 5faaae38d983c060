/*
 * Responds to changes in whether the page is active. An inactive page dismisses the composer
 * keyboard. A reactivated page requests composer focus once if a restore was pending. The restore
 * flag is shared with ChatScreenKeyboardFocusEffect, which clears it and requests focus under the
 * same condition, so whichever effect runs first uses it up.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 页面激活状态变化时：失活则收起键盘，重新激活后按需恢复输入框焦点。
 */
internal suspend fun ChatScreenFocusEffect(
    isActive: Boolean,
    isKeyboardTemporarilySuppressed: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) {
    // Inactive pages leave here. The reason passed is PagerNavigation when the keyboard is
    // temporarily suppressed and InactivePage otherwise.
    if (!isActive) {
        dismissComposerKeyboard(
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            reason = if (isKeyboardTemporarilySuppressed) ChatComposerKeyboardDismissReason.PagerNavigation else ChatComposerKeyboardDismissReason.InactivePage,
        )
        return
    }
    // isActive is always true at this point. The flag is cleared before focus is requested, so the
    // restore fires only once per navigation.
    if (isActive && !isKeyboardTemporarilySuppressed && shouldRestoreComposerKeyboardAfterHorizontalNavigation.value) {
        shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = false
        setComposerFocusRequested(shouldRequestComposerFocus, true)
    }
}
