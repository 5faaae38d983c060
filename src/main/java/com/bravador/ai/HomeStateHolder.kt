/*
 * Holds four Compose state values, each starting empty, null or false, so composables reading them
 * recompose on change.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class HomeStateHolder {
    val selectedItem: MutableState<Any?> = mutableStateOf(null)
    val visible: MutableState<Boolean> = mutableStateOf(false)
    val query: MutableState<String> = mutableStateOf("")
    val items: MutableState<List<Any?>> = mutableStateOf(emptyList())
}
