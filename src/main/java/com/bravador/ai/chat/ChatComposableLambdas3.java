/*
 * Holds one shared composable lambda, created once at class load with a fixed key, wrapping a
 * ChatComposeLambda2 built with argument 9.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposableLambdas3 {
    public static final ComposableLambda chatLambda = ComposableLambdaKt.composableLambdaInstance(1960611200, false, new ChatComposeLambda2(9));
}
