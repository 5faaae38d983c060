/*
 * Holds a callback and one ChatShareItem so the callback can be run later as a no-argument action.
 */
package com.bravador.ai.chat.share;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChatShareDelegateAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final ChatShareItem argument;

    public ChatShareDelegateAction(Function1 callback, ChatShareItem item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = item;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // For any kind value, invoke hands the stored item to the callback and returns
                // Unit, ignoring the callback's result.
                this.callback.invoke(this.argument);
                return unit;
            default:
                this.callback.invoke(this.argument);
                return unit;
        }
    }
}
