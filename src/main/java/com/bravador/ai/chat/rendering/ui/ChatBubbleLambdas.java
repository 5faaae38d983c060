/*
 * Holds one shared composable lambda, created once when the class loads, whose body is a
 * ChatComposableSlot built with case 3.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatBubbleLambdas {
    public static final ComposableLambda chatBubbleLambda = ComposableLambdaKt.composableLambdaInstance(
        758397958,
        false,
        new ChatComposableSlot(3)
    );
}
