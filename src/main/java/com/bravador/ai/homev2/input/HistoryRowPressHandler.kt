/*
 * Turns pointer input on one search-history row into a tap or a long-press action. Unless the row
 * is selected, invoke installs tap detection. A tap navigates to the row's query, or to its URL
 * when the query is null. A long press plays haptic feedback, then passes the row, its bounds from
 * shared state and a keyboard-hiding callback to the caller's handler.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HistoryRowPressHandler(
    private val selected: Boolean,
    private val haptic: HapticFeedback,
    private val onLongPress: (HomeV2SearchHistoryRow, Rect, () -> Unit) -> Unit,
    private val row: HomeV2SearchHistoryRow,
    private val bounds: MutableState<Rect>,
    private val keyboard: SoftwareKeyboardController?,
    private val navigate: (String) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A selected row gets no gesture detection at all: invoke returns at once, so taps and
        // long presses are ignored for as long as this instance has selected set to true.
        if (selected) return
        detectTapGestures(
            onLongPress = {
                performLongPress(
                    feedback = haptic,
                    onLongPress = onLongPress,
                    row = row,
                    state = bounds,
                    controller = keyboard,
                    offset = it,
                )
            },
            onTap = { navigateToRow(navigate, row, it) },
        )
    }

    internal companion object {
        fun performLongPress(
            feedback: HapticFeedback,
            onLongPress: (HomeV2SearchHistoryRow, Rect, () -> Unit) -> Unit,
            row: HomeV2SearchHistoryRow,
            state: MutableState<Rect>,
            controller: SoftwareKeyboardController?,
            offset: Offset
        ) {
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            // The bounds are read when the press fires, not when the handler is built, so the
            // caller gets the latest stored value. The keyboard is hidden only if the caller
            // invokes the supplied lambda.
            onLongPress(
                row,
                state.value,
                { hideKeyboard(controller) },
            )
        }

        fun navigateToRow(
            navigate: (String) -> Unit,
            row: HomeV2SearchHistoryRow,
            offset: Offset
        ) {
            navigate(row.query ?: row.url)
        }

        fun hideKeyboard(controller: SoftwareKeyboardController?) {
            controller?.hide()
        }
    }
}
