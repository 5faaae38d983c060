/*
 * Static composition local whose default factory, ValueSupplier(0), yields null wherever no
 * provider supplies a value.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalViewportAnchor {
    public static final ProvidableCompositionLocal localViewportAnchor = CompositionLocalKt.staticCompositionLocalOf(new ValueSupplier(0));
}
