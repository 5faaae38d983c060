/*
 * Observable panel state: each field is a Compose mutable state, so composables reading it
 * recompose on writes; all start off, zero or null except isEnabled, which starts true.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.mutableStateOf

class ChatPanelState {
    val isLoading = mutableStateOf(false)
    val isEnabled = mutableStateOf(true)
    val isExpanded = mutableStateOf(false)
    val retryCount = mutableStateOf(0)
    val lastResult = mutableStateOf<Any?>(null)
    val scrollIndex = mutableStateOf(0)
    val pendingAction = mutableStateOf<Any?>(null)
}
