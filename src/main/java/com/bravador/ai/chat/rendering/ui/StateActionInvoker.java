package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateActionInvoker implements Function0<Object> {
    public final int variant;
    public final State $onPrefixTagClick$delegate;

    public StateActionInvoker(State state, int i) {
        this.variant = i;
        this.$onPrefixTagClick$delegate = state;
    }

    /**
     * The State is read on every call, so the latest stored callback runs. A null value makes the
     * call do nothing.
     */
    @Override
    public final Object invoke() {
        Function0 obj;
        switch (this.variant) {
            case 0:
                obj = (Function0) this.$onPrefixTagClick$delegate.getValue();
                if (obj != null) {
                    obj.invoke();
                }
                return Unit.INSTANCE;
            default:
                obj = (Function0) this.$onPrefixTagClick$delegate.getValue();
                if (obj != null) {
                    obj.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
