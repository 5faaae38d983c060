/*
 * Replaces the displayed model list with the selected list as given.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

internal fun setDisplayedModels(selectedModels: List<String>, displayedModels: MutableState<List<String>>) {
    displayedModels.value = selectedModels
}
