/*
 * Holds Compose observable state for a choice UI; every value starts as null, zero or false.
 */
package app.state2

import androidx.compose.runtime.mutableStateOf

class ChoiceState {
    val draft = mutableStateOf<String?>(null)
    val count = mutableStateOf(0)
    val isOpen = mutableStateOf(false)
    val total = mutableStateOf(0)
    val isChecked = mutableStateOf(false)
    val selection = mutableStateOf<String?>(null)
}
