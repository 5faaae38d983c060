/*
 * Holds one composable lambda wrapping HomeV2OverlayContent; it is created once at class load and
 * shared by every caller of getComposable.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeV2ComposableHolder {
    public static final ComposableLambda composable =
            ComposableLambdaKt.composableLambdaInstance(1238166096, false, new HomeV2OverlayContent());

    public static ComposableLambda getComposable() {
        return composable;
    }
}
