/*
 * Shows a toast for 1600 ms: a non-null message is set back to null after the delay, and a null
 * message returns at once.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Toast 自动消失：有 toast 消息时，1.6s 后自动清空。
 */
internal suspend fun ChatScreenToastEffect(
    chatToastMessage: MutableState<String?>,
) {
    chatToastMessage.value?.let {
        delay(1600)
        chatToastMessage.value = null
    }
}
