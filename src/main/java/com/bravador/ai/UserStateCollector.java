/*
 * Flow collector that turns each emitted DeepLinkIntentRequest into updates of five Compose
 * states, finishing without suspending.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UserStateCollector implements FlowCollector {
    public final MutableState countState;
    public final MutableState flagState;
    public final MutableState loadingState;
    public final MutableState pendingState;
    public final MutableState visibleState;

    public UserStateCollector(MutableState loadingState, MutableState flagState, MutableState pendingState, MutableState visibleState, MutableState countState) {
        this.loadingState = loadingState;
        this.flagState = flagState;
        this.pendingState = pendingState;
        this.visibleState = visibleState;
        this.countState = countState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        DeepLinkIntentRequest deepLinkIntentRequest = (DeepLinkIntentRequest) obj;
        // The loading state mirrors isLchExperienceActive on every emission, whether true or
        // false.
        boolean z = deepLinkIntentRequest.isLchExperienceActive;
        Boolean boolValueOf = Boolean.valueOf(z);
        MutableState mutableState = this.loadingState;
        mutableState.setValue(boolValueOf);
        boolean z2 = deepLinkIntentRequest.hasValidLchAttribution;
        MutableState mutableState2 = this.flagState;
        // The flag state is only ever raised to TRUE here; a later request without valid
        // attribution leaves it as it is.
        if (z2) {
            mutableState2.setValue(Boolean.TRUE);
        }
        MutableState mutableState3 = this.pendingState;
        // The visible state copies isLchExperienceActive only while the pending state holds TRUE;
        // a null pending value fails on unboxing.
        if ((Boolean) mutableState3.getValue()) {
            Boolean boolValueOf2 = Boolean.valueOf(deepLinkIntentRequest.isLchExperienceActive);
            this.visibleState.setValue(boolValueOf2);
        }
        MutableState mutableState4 = this.countState;
        // The counter grows by 1 on each emission, so three requests take a starting value of 0 to
        // 3.
        ComposeHelpers.incrementState((Number) mutableState4.getValue(), 1, mutableState4);
        return Unit.INSTANCE;
    }
}
