/*
 * Maps each value of the wrapped flow to its blocksWarmUp flag, collecting that flow anew for each
 * collector.
 */
package com.bravador.ai.homev2.input

internal class WarmUpAllowedCollector(
    private val downstream: kotlinx.coroutines.flow.Flow<MenuSwitchUpdateLambda>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        downstream.collect { state -> collector.emit(state.blocksWarmUp) }
    }
}
