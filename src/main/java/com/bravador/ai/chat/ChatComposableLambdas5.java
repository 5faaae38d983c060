/*
 * Holds three composable lambda singletons, created once when the class initializes. Each wraps a
 * dispatcher chosen by an integer argument. The false argument marks each lambda as untracked for
 * recomposition.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposableLambdas5 {

    public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(-1124866702, false, new ChatLambdaDispatcher3(7));

    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(825412073, false, new ChatLambdaDispatcher3(8));

    public static final ComposableLambda loadingLambda = ComposableLambdaKt.composableLambdaInstance(689841894, false, new ChatComposeLambda2(2));
}
