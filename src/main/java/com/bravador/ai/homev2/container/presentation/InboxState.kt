/*
 * Holds the InboxStore alongside a Compose-observed flag that controls whether the inbox dialog is
 * shown.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bravador.ai.inbox.InboxStore

class InboxState(
    val inbox: InboxStore,
) {
    var dialogVisible by mutableStateOf(false)
}
