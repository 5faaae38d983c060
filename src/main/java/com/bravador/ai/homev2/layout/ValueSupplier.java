/*
 * Function0 returning a constant or clock value chosen by kind; kinds other than 1 to 3 yield
 * null.
 */
package com.bravador.ai.homev2.layout;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0<Object> {
    public final int kind;

    public ValueSupplier(int kind2) {
        this.kind = kind2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                // Monotonic milliseconds: 5,000,123,456 ns becomes 5000.
                return Long.valueOf(System.nanoTime() / 1000000);
            case 2:
                return Boolean.TRUE;
            case 3:
                // HomeV2ChatViewportAnchor uses this -1 as its default target index.
                return -1;
            default:
                return null;
        }
    }
}
