/*
 * Nested scroll hook that reports user-driven vertical drags to the chat list while leaving every
 * scroll delta to the list itself.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * 用户输入产生垂直滚动时回调 [onUserVerticalScroll]，不消费任何滚动量。
 */
internal class ChatMessageListManualScrollConnection(
    private val onUserVerticalScroll: () -> Unit,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Flings, programmatic scrolls and purely horizontal input do not fire the callback.
        if (source == NestedScrollSource.UserInput && available.y != 0f) {
            onUserVerticalScroll()
        }
        return Offset.Zero
    }
}
