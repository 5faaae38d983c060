/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction, and kind decides which
 * concrete type target is cast to and how it is called. Kinds 0 and 1 go through static
 * invokeWithArgs helpers. Kind 2 and any higher kind invoke the target directly and cast the
 * result to Set.
 */
package com.bravador.ai.chat;

import j$.util.function.BiFunction$_CC;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ChatBiFunctionAdapter implements BiFunction {
    public final int kind;
    public final kotlin.jvm.functions.Function2 target;

    public ChatBiFunctionAdapter(int kind, kotlin.jvm.functions.Function2 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public BiFunction andThen(Function afterFunction) {
        int kind = this.kind;
        return BiFunction$_CC.$default$andThen(this, afterFunction);
    }

    @Override
    public final Object apply(Object first, Object second) {
        // A target that is not of the type its kind casts to fails here with ClassCastException;
        // every kind above 2 falls to the default branch.
        switch (this.kind) {
            case 0:
                return ChatController$uploadAttachment$1.invokeWithArgs((ChatComposeLambda6) this.target, first, second);
            case 1:
                return SessionHistoryController$renameHistorySession$2.invokeWithArgs((ChatKeyedFunction) this.target, first, second);
            case 2:
                return (Set) ((ChatKeyedFunction) this.target).invoke(first, second);
            default:
                return (Set) ((ChatLambdaDispatcher2) this.target).invoke(first, second);
        }
    }
}
