/*
 * Declares one static CompositionLocal whose default value, used when no provider is in scope,
 * comes from a ChatRuntimeLogSupplier.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ChatCompositionLocals {
    public static final ProvidableCompositionLocal defaultLocal = CompositionLocalKt.staticCompositionLocalOf(new ChatRuntimeLogSupplier(23));
}
