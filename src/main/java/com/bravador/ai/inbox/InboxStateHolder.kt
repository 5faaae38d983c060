/*
 * Compose-observable holder for the inbox list state, null until first assigned.
 */
package com.bravador.ai.inbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class InboxStateHolder {
    val state: MutableState<InboxListUiState?> = mutableStateOf(null)
}
