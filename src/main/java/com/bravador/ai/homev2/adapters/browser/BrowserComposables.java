/*
 * Holds a single composable lambda, created once when the class loads, with a fixed key and
 * tracking turned off.
 */
package com.bravador.ai.homev2.adapters.browser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.halilibo.richtext.ui.o0_2;

public abstract class BrowserComposables {
    public static final ComposableLambda browserContentLambda = ComposableLambdaKt.composableLambdaInstance(1227462047, false, new o0_2(14));
}
