/*
 * Reacts to a change in the keyboard's bottom inset by first recording the new inset, then
 * dismissing the composer keyboard when the keyboard has just closed over an empty, focused
 * composer. It then decides whether the message list should be shifted by the inset change. When a
 * shift applies, it raises isImeResizeInProgress, hands the delta to awaitImeResize, waits 72 ms
 * and lowers the flag again. That flag is what scrollToBottomAfterLayout checks before scrolling.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun imeResizeSettle(
    imeBottomPx: Int,
    messageCount: Int,
    displayMessages: List<ChatMessage>,
    previousImeBottomPx: MutableState<Int>,
    state: State<ChatState>,
    composerFocused: MutableState<Boolean>,
    shouldRequestComposerFocus: MutableState<Boolean>,
    isVoiceInputMode: MutableState<Boolean>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    shouldFollowMessages: MutableState<Boolean>,
    messageListViewportHeightPx: MutableState<Int>,
    isImeResizeInProgress: MutableState<Boolean>,
    shouldWaitForChatLatexPremeasure: Boolean,
    messageListState: LazyListState,
    isProgrammaticMessageScroll: MutableState<Boolean>
) {
    // The old inset is read before it is overwritten, so the delta below compares against the
    // previous call, and the next call compares against this one.
    val previousImePx = previousImeBottomPx.value
    previousImeBottomPx.value = imeBottomPx
    // Matches the keyboard going from open to fully closed, for example 840 px to 0, while the
    // composer is focused, holds only blank text, has no pending focus request and is not in voice
    // input mode.
    if (
        previousImePx > 0 &&
        imeBottomPx == 0 &&
        state.value.input.text.isBlank() &&
        isComposerFocused(composerFocused) &&
        !isComposerFocusRequested(shouldRequestComposerFocus) &&
        !isVoiceInputMode.value
    ) {
        dismissComposerKeyboard(
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation =
                shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            reason = ChatComposerKeyboardDismissReason.BackgroundTap
        )
    }
    // These are read after the dismissal step, so they reflect any change that step made to focus
    // or following.
    val followMessages = shouldFollowMessages(shouldFollowMessages)
    val focused = isComposerFocused(composerFocused)
    val viewportHeightPx = messageListViewportHeightPx.value
    // Positive when the keyboard grows and negative when it shrinks, for example 0 to 840 gives
    // 840 and 840 to 0 gives -840.
    val imeDelta = imeBottomPx - previousImePx
    // Only compensate the IME change while a focused composer follows a laid-out, non-empty list
    val delta = if (
        !focused ||
        viewportHeightPx <= 0 ||
        imeDelta == 0 ||
        previousImePx <= 0 && imeBottomPx <= 0 ||
        messageCount <= 0 ||
        !followMessages
    ) 0 else imeDelta
    if (delta == 0) {
        // Leave the resize flag untouched while the keyboard stays open over a followed list
        if (
            imeBottomPx != 0 &&
            isComposerFocused(composerFocused) &&
            shouldFollowMessages(shouldFollowMessages) &&
            displayMessages.isNotEmpty()
        ) {
            return
        }
        // Any other zero-delta case, such as a closed keyboard or an unfocused composer, ends a
        // pending resize.
        isImeResizeInProgress.value = false
        return
    }
    // Raised before suspending so that scrollToBottomAfterLayout skips its own scroll for as long
    // as awaitImeResize runs.
    isImeResizeInProgress.value = true
    awaitImeResize(
        displayMessages = displayMessages,
        shouldWaitForChatLatexPremeasure = shouldWaitForChatLatexPremeasure,
        messageListState = messageListState,
        isProgrammaticMessageScroll = isProgrammaticMessageScroll,
        delta = delta
    )
    // Keeps the flag raised for 72 ms after awaitImeResize returns, so flag checks in that window
    // still see a resize.
    delay(72L)
    isImeResizeInProgress.value = false
}
