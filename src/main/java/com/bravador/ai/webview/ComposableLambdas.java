/*
 * Holds a single Compose lambda instance, created once when the class loads, with tracking turned
 * off and its body supplied by a MergedComposableLambda.
 */
package com.bravador.ai.webview;

import androidx.camera.core.processing.concurrent.MergedComposableLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(-665411977, false, new MergedComposableLambda(27));
}
