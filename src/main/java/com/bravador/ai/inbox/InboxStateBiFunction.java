package com.bravador.ai.inbox;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Adapts a two-argument function to java.util.function.BiFunction; apply passes both arguments
 * through in order.
 */
public final class InboxStateBiFunction implements BiFunction {
    public final androidx.compose.foundation.text.input.internal.selection.g_2 function;

    public InboxStateBiFunction(androidx.compose.foundation.text.input.internal.selection.g_2 function) {
        this.function = function;
    }

    /**
     * Composition is left to the library default rather than reimplemented here.
     */
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    public final Object apply(Object obj, Object obj2) {
        return this.function.invoke(obj, obj2);
    }
}
