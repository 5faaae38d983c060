/*
 * Produces a fresh Compose MutableState holding null each time it is invoked.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class EmptyStateFactory : () -> MutableState<Any?> {
    override fun invoke(): MutableState<Any?> = mutableStateOf(value = null)
}
