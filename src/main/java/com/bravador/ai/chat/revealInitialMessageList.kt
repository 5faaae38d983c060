/*
 * Sets bottom-scroll-complete and reveal-ready to true only when the initial reveal is not gated;
 * with the gate on, it changes nothing.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.revealInitialMessageList(
        shouldGateInitialMessageListReveal: Boolean,
        isMessageListInitialBottomScrollComplete: MutableState<Boolean>,
        isMessageListInitialRevealReady: MutableState<Boolean>) {
    if (!shouldGateInitialMessageListReveal) {
        isMessageListInitialBottomScrollComplete.value = true;
        isMessageListInitialRevealReady.value = true;
    }
}
