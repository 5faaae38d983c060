/*
 * Calls the load callback on each invocation, but only when enabled is true; otherwise nothing
 * happens.
 */
package com.bravador.ai.ui.screens.shopping

import kotlinx.coroutines.CoroutineScope

internal class CityActionLoadEffect(
    private val enabled: Boolean,
    private val load: () -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (enabled) {
            load()
        }
    }
}
