/*
 * Sets interrupted to true when recorded holds, and never resets it to false.
 */
package com.bravador.ai.webview

import androidx.compose.runtime.MutableState

private suspend fun markInterruptedIfRecorded(
    recorded: Boolean,
    interrupted: MutableState<Boolean>
) {
    if (recorded) {
        interrupted.value = true
    }
}
