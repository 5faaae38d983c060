/*
 * Wraps a one-argument callback in a Function1 whose kind decides what the incoming value is and
 * how it reaches the callback.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;

public final class IntSizeWidthConsumer implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 delegate;

    public IntSizeWidthConsumer(kotlin.jvm.functions.Function1 valueCallback, int kind) {
        this.kind = kind;
        this.delegate = valueCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        kotlin.jvm.functions.Function1 callback;
        switch (this.kind) {
            case 0:
                callback = this.delegate;
                // Masking with 4294967295L keeps the low 32 bits of the packed IntSize, which hold
                // the height. For a 300x120 size the callback receives 120, and invoke returns
                // kotlin.Unit.INSTANCE.
                callback.invoke(Integer.valueOf((int) (((IntSize) obj).unbox_impl() & 4294967295L)));
                return kotlin.Unit.INSTANCE;
            case 1:
                return ChatContentKt.registerDisposable(this.delegate, (DisposableEffectScope) obj);
            default:
                str = (String) obj;
                callback = this.delegate;
                return ChatContentKt.forwardText(str, callback);
        }
    }
}
