/*
 * Holds a single composable lambda, created at class load with a fixed key, tracking turned off,
 * and a TopActionButtonIcon body.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RootComposables {
    public static final ComposableLambda rootContentLambda = ComposableLambdaKt.composableLambdaInstance(518125506, false, new TopActionButtonIcon());
}
