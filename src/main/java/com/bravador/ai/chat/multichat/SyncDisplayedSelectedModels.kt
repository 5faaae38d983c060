/*
 * Overwrites the displayed model list with the given selection as is, with no filtering or
 * sanitizing.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private fun syncDisplayedSelectedModels(
    selectedModels: List<String>,
    displayedSelectedModels: MutableState<List<String>>
) {
    displayedSelectedModels.value = selectedModels
}
