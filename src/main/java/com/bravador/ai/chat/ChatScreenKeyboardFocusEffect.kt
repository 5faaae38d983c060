/*
 * Keeps keyboard focus in step with the pager's temporary keyboard suppression. While suppressed,
 * it dismisses the keyboard with the PagerNavigation reason. Once suppression ends on an active
 * page, it uses up the pending restore flag and requests composer focus.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 键盘焦点同步：页面切换期间隐藏键盘，切换结束后按需恢复焦点。
 */
internal suspend fun ChatScreenKeyboardFocusEffect(
    isKeyboardTemporarilySuppressed: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    isActive: Boolean,
) {
    // The early return means a focus restore is never requested in the middle of a swipe.
    if (isKeyboardTemporarilySuppressed) {
        dismissComposerKeyboard(
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            reason = ChatComposerKeyboardDismissReason.PagerNavigation,
        )
        return
    }

    // The suppression check is always true here. Clearing the flag first makes the request
    // one-shot. On an inactive page the flag is kept for the focus effect to use on reactivation.
    if (isActive && !isKeyboardTemporarilySuppressed && shouldRestoreComposerKeyboardAfterHorizontalNavigation.value) {
        shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = false
        setComposerFocusRequested(shouldRequestComposerFocus, true)
    }
}
