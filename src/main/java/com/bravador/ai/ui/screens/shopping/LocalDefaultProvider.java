/*
 * Produces a fixed value chosen by variant each time it is invoked.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.ProvidableCompositionLocal;

import navigation.ActionCallback;

public final class LocalDefaultProvider implements ActionCallback {
    // Selects which default value this instance produces.
    public final int variant;

    public LocalDefaultProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 builds a new object on every call, passing null to its constructor.
                return new ShoppingLocationPermissionHostKt$LocalShoppingLocationPermission$1$1(null);
            case 1: {
                ProvidableCompositionLocal local = ProductSearchScreenKt.LocalSearchCity;
                return null;
            }
            // Variant 1 yields null, while every other value, negatives included, yields the empty
            // string.
            default: {
                ProvidableCompositionLocal local = ProductSearchScreenKt.LocalSearchCity;
                return "";
            }
        }
    }
}
