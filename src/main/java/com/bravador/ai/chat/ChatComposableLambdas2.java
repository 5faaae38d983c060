/*
 * Holds three shared composable lambdas, each wrapping a ChatComposeLambda2 picked by the selector
 * 6, 7 or 8.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposableLambdas2 {

    /**
     * The first argument is the group key, and false builds the lambda untracked.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-1536534340, false, new ChatComposeLambda2(6));
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(495315429, false, new ChatComposeLambda2(7));
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-1572659963, false, new ChatComposeLambda2(8));
}
