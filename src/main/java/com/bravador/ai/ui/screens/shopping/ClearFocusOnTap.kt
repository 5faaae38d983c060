/*
 * Pointer-input handler that clears focus on every tap inside the element it is attached to.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 点击时清除焦点的手势处理器。
 */
internal class ClearFocusOnTap(
    private val focusManager: FocusManager,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps suspending and handles each tap until the pointer input block is
        // cancelled.
        detectTapGestures(
            onTap = { focusManager.clearFocus() },
        )
    }
}
