/*
 * Holds one composable lambda wrapping a ChatComposableSlot of kind 2, created once when the class
 * is loaded and shared by every user of the field.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-1901491893, false, new ChatComposableSlot(2));
}
