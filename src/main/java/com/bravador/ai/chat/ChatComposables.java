/*
 * Creates two composable lambda singletons once, at class load; each wraps a
 * ChatLambdaDispatcher3, one built with selector 10 and the other with selector 9.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposables {
    public static final ComposableLambda loadingLambda = ComposableLambdaKt.composableLambdaInstance(42317261, false, new ChatLambdaDispatcher3(10));
    public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(1179553083, false, new ChatLambdaDispatcher3(9));
}
