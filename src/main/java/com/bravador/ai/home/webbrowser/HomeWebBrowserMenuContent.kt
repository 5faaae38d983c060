/*
 * Builds dropdown menu bodies as ColumnScope lambdas for menus that the caller owns. Each one
 * closes the menu by writing false to the caller's menuExpanded state before it forwards the
 * choice. The speed menu also calls onDismiss after every selection. The savings menu calls
 * onDismiss only on dismissal.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bravador.ai.savings.SavingsPriceProtectionMenuContent

/** Items of the playback speed dropdown in the video player chrome, one per available speed. */
internal fun playbackSpeedMenuContent(
    onDismiss: () -> Unit,
    onSpeedSelected: (Float) -> Unit,
    menuExpanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    for (speed in VideoPlaybackSpeeds) {
        // Adds one item per entry in VideoPlaybackSpeeds. A speed of 1.5, for example, is labelled
        // "1.5x".
        DropdownMenuItem(
            text = { Text(text = "${speed}x") },
            onClick = remember(onDismiss, onSpeedSelected, speed) {
                {
                    // Closes the menu, reports the chosen speed, then dismisses, in that order.
                    // Remembering with the speed as a key keeps a stable click lambda for each
                    // item.
                    menuExpanded.value = false
                    onSpeedSelected(speed)
                    onDismiss()
                }
            },
        )
    }
}

/** Content of the savings price protection floating dropdown menu. */
internal fun savingsPriceProtectionMenuContent(
    onDismiss: () -> Unit,
    onOptionSelected: (Boolean) -> Unit,
    menuExpanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val dismiss = remember(onDismiss) {
        {
            // Dismissing closes the menu before the caller's onDismiss runs.
            menuExpanded.value = false
            onDismiss()
        }
    }
    val selectOption = remember(onOptionSelected) {
        { enabled: Boolean ->
            menuExpanded.value = false
            // Choosing an option closes the menu but does not call onDismiss.
            onOptionSelected(enabled)
        }
    }
    SavingsPriceProtectionMenuContent(dismiss, selectOption)
}
