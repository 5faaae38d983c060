/*
 * Adapts a Kotlin one-argument function to java.util.function.Function, casting each result to
 * ConcurrentHashMap. Kind 0 treats target as a ChatFunctionDispatcher, and any other kind as a
 * ChatUiLambda. compose and andThen use the interface defaults.
 */
package com.bravador.ai.chat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ConcurrentMapFunction implements Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 target;

    public ConcurrentMapFunction(kotlin.jvm.functions.Function1 tokenUsageSummary, int kind) {
        this.kind = kind;
        this.target = tokenUsageSummary;
    }

    @Override
    public Function compose(Function before) {
        int kind = this.kind;
        return Function.super.compose(before);
    }

    @Override
    public Function andThen(Function after) {
        int kind = this.kind;
        return Function.super.andThen(after);
    }

    @Override
    public final Object apply(Object key) {
        // A target that is not of the type its kind casts to fails here with ClassCastException,
        // as does a non-null result that is not a ConcurrentHashMap.
        switch (this.kind) {
            case 0: {
                return (ConcurrentHashMap) ((ChatFunctionDispatcher) this.target).invoke(key);
            }
            default: {
                return (ConcurrentHashMap) ((ChatUiLambda) this.target).invoke(key);
            }
        }
    }
}
