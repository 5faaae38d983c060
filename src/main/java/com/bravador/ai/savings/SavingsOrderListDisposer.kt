/*
 * Closes the client of every provider API in the map when the Compose effect is disposed.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.DisposableEffectResult

class SavingsOrderListDisposer(private val apis: Map<String, SavingsOrderApi>) : DisposableEffectResult {
    override fun dispose() {
        apis.values.forEach { api -> api.client.close() }
    }
}
