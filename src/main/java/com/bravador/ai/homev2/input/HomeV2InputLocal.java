/*
 * Declares a static composition local whose default comes from LocalValueSupplier(4) when no
 * provider is present.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class HomeV2InputLocal {
    public static final ProvidableCompositionLocal LocalHomeV2Input = CompositionLocalKt.staticCompositionLocalOf(new LocalValueSupplier(4));
}
