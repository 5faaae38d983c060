package com.bravador.ai.chat.multichat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The content lambda is built once per instance, not on every composition.
 */
class MultiChatInfoSlotLambda(
    private val callback: () -> Unit,
) {
    // List item holding a card with the "manage models" row.
    val content: @Composable LazyItemScope.() -> Unit = {
        MultiChatInfoCard {
            MultiChatInfoValueRow(label = "管理模型", value = null, onClick = callback, showArrow = true)
        }
    }
}
