/*
 * Holds one composable lambda, created once at class load with tracking off, that wraps
 * WebBrowserSlotContent case 6 under a fixed key.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeWebBrowserComposables {
    public static final ComposableLambda homeComposable = ComposableLambdaKt.composableLambdaInstance(237660166, false, new WebBrowserSlotContent(6));
}
