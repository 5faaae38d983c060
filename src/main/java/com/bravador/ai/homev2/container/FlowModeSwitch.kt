/*
 * Wraps an upstream flow and, on each collect, routes its values through one of four collectors
 * chosen by mode, each passing results on to the downstream collector.
 */
package com.bravador.ai.homev2.container

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.k0_2
import kotlinx.coroutines.flow.q1_2

class FlowModeSwitch(
    val upstream: Flow<Any?>,
    val mode: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> upstream.collect(ChatMessageListCollector(collector))
            1 -> upstream.collect(MappedMessageCollector(collector))
            2 -> {
                // A new counter on each collect keeps separate collections from sharing an index.
                val indexRef = Ref.IntRef()
                upstream.collect(k0_2(indexRef, collector))
            }

            else -> upstream.collect(q1_2(collector))
        }
    }
}
