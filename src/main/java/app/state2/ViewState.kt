/*
 * Holds Compose state for a view; every flag starts false, the item and error start null, and
 * version starts at 0.
 */
package app.state2

import androidx.compose.runtime.mutableStateOf

class ViewState {
    val isActive = mutableStateOf(false)
    val isLoaded = mutableStateOf(false)
    val isVisible = mutableStateOf(false)
    val currentItem = mutableStateOf<String?>(null)
    val isEnabled = mutableStateOf(false)
    val errorState = mutableStateOf<String?>(null)
    val isDirty = mutableStateOf(false)
    val version = mutableStateOf(0)
}
