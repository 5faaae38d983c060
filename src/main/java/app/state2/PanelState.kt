/*
 * Holds two Compose state flags for a panel, both starting false.
 */
package app.state2

import androidx.compose.runtime.mutableStateOf

class PanelState {
    val isExpanded = mutableStateOf(false)
    val isPinned = mutableStateOf(false)
}
