/*
 * Filtering collector stage that hands each true value to upstream.
 */
package com.bravador.ai.ui.screens.shopping

import kotlinx.coroutines.flow.FlowCollector

class FilterFlowCollector(
    val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    // Forwards only values that are true
    override suspend fun emit(value: Any?) {
        // Null or non-Boolean values make this cast throw.
        if (value as Boolean) {
            upstream.emit(value)
        }
    }
}
