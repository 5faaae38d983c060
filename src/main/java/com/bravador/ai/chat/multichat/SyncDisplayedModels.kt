/*
 * Replaces the displayed model list with the selected list, holding that same list reference.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private fun syncDisplayedModels(
    selectedModels: List<String>,
    displayedModels: MutableState<List<String>>,
) {
    displayedModels.value = selectedModels
}
