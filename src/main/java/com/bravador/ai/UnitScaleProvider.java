/*
 * Stateless singleton callback whose invoke always returns the boxed float 1.0f.
 */
package com.bravador.ai;

import navigation.ActionCallback;

public final class UnitScaleProvider implements ActionCallback {

    public static final UnitScaleProvider INSTANCE = new UnitScaleProvider();

    @Override // navigation.ActionCallback
    public final Object invoke() {
        return Float.valueOf(1.0f);
    }
}
