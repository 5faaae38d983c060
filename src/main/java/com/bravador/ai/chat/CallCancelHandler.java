package com.bravador.ai.chat;

import navigation.ValueCallback2;

/**
 * Both kinds run the same call.cancel(). The argument must be a Throwable or null, or the cast throws.
 */
public final class CallCancelHandler implements ValueCallback2 {
    public final int kind;
    public final okhttp3.internal.connection.RealCall call;

    public CallCancelHandler(okhttp3.internal.connection.RealCall call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Object invoke(Object value) {
        Throwable cause = (Throwable) value;
        okhttp3.internal.connection.RealCall call = this.call;
        switch (this.kind) {
            case 0:
                call.cancel();
                return kotlin.Unit.INSTANCE;
            default:
                call.cancel();
                return kotlin.Unit.INSTANCE;
        }
    }
}
