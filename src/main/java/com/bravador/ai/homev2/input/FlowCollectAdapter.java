/*
 * Presents either a StateFlow, re-emitted through a WarmUpAllowedCollector wrapper, or a single
 * held value as a Flow, chosen by the variant fixed at construction.
 */
package com.bravador.ai.homev2.input;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class FlowCollectAdapter implements kotlinx.coroutines.flow.Flow {
    public final int variant;
    public final Object source;

    public FlowCollectAdapter(Object obj, int i) {
        this.variant = i;
        this.source = obj;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        switch (this.variant) {
            case 0: {
                // For variant 0 the source must be a StateFlow, or the cast throws.
                Object objCollect = ((kotlinx.coroutines.flow.StateFlow) this.source).collect(new WarmUpAllowedCollector(collector), continuation);
                // The suspension marker is returned unchanged so the caller suspends; otherwise
                // collection completes with Unit. The emit below follows the same rule.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            }
            default: {
                // Emits the held value as a single-element flow
                Object objEmit = collector.emit(this.source, continuation);
                return objEmit == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmit : Unit.INSTANCE;
            }
        }
    }
}
