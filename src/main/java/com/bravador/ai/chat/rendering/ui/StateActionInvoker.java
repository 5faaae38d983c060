/*
 * A click action that reads its callback from a State each time it is invoked, so the latest
 * stored callback runs rather than the one current when this object was made.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateActionInvoker implements Function0<Object> {
    public final int variant;
    public final State onPrefixTagClick;

    public StateActionInvoker(State onPrefixTagClick, int variant) {
        this.variant = variant;
        this.onPrefixTagClick = onPrefixTagClick;
    }

    @Override
    public final Object invoke() {
        Function0 callback;
        switch (this.variant) {
            case 0:
                // A null value in the state means no callback is set; the action then does nothing
                // and returns Unit.
                callback = (Function0) this.onPrefixTagClick.getValue();
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            default:
                callback = (Function0) this.onPrefixTagClick.getValue();
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
