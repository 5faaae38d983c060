/*
 * Forwards each value a flow emits to the ActionCallback currently held in a Compose State. The
 * State is read at emission time, so the latest callback runs rather than the one present when
 * collection began. Every kind invokes that callback once and returns Unit; the emitted value
 * itself is not passed on.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.State;

import com.bravador.ai.ui.screens.shopping.ProductSearchScreenKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import navigation.ActionCallback;

public final class HomeV2ActionCollector implements FlowCollector {

    /**
     * Chooses the emit branch: 0, 1, or anything else for the default branch.
     */
    public final int kind;
    public final State onAction;

    public HomeV2ActionCollector(State state, int i) {
        this.kind = i;
        this.onAction = state;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Unit unit2 = Unit.INSTANCE;
                ((ActionCallback) this.onAction.getValue()).invoke();
                return unit2;
            case 1:
                ((Boolean) obj).booleanValue();
                Unit unit3 = Unit.INSTANCE;
                ProvidableCompositionLocal providableCompositionLocal = ProductSearchScreenKt.LocalSearchCityProvider;
                ((ActionCallback) this.onAction.getValue()).invoke();
                return unit3;
            default:
                ((ActionCallback) this.onAction.getValue()).invoke();
                return unit;
        }
    }
}
