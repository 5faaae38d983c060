/*
 * Holds one static, untracked ComposableLambda, built once from WebBrowserTextButtonLambdas
 * variant 1 under a fixed integer key.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WebBrowserOverlayComposables {
    public static final ComposableLambda overlayLambda = ComposableLambdaKt.composableLambdaInstance(2005198147, false, new WebBrowserTextButtonLambdas(1));
}
