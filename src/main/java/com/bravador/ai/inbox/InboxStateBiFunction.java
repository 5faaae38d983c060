/*
 * Adapts a Kotlin Function2 to java.util.function.BiFunction. apply hands both arguments to the
 * wrapped function and returns its result as is, while andThen uses the interface default.
 */
package com.bravador.ai.inbox;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class InboxStateBiFunction implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public InboxStateBiFunction(kotlin.jvm.functions.Function2 function) {
        this.function = function;
    }

    public BiFunction andThen(Function function) {
        return BiFunction.super.andThen(function);
    }

    public final Object apply(Object obj, Object obj2) {
        return this.function.invoke(obj, obj2);
    }
}
