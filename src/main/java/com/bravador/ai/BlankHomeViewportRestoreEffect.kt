/*
 * Clears the pending blank-home viewport restore flag once the blank home guide is showing;
 * otherwise the flag stays unchanged.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState

private class BlankHomeViewportRestoreEffect(
    private val showsBlankHomeGuide: Boolean,
    private val waitsForBlankHomeViewportRestore: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (waitsForBlankHomeViewportRestore.value && showsBlankHomeGuide) {
            waitsForBlankHomeViewportRestore.value = false
        }
    }
}
