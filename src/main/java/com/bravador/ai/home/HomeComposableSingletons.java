/*
 * Holds one composable lambda created once when the class loads, backed by HomeLambdaSwitch with
 * index 0. The false argument turns off tracking for it.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeComposableSingletons {
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-1598955183, false, new HomeLambdaSwitch(0));
}
