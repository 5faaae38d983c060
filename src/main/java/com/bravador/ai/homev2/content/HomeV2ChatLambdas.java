/*
 * Holds one shared composable lambda, created once when the class loads, that wraps a
 * TextButtonLabelComposable under a fixed Compose key.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeV2ChatLambdas {

    public static final ComposableLambda homeV2ChatLambda = ComposableLambdaKt.composableLambdaInstance(-751806009, false, new TextButtonLabelComposable());
}
