/*
 * Holds two composable lambda singletons, built once when the class initializes; secondLambda is
 * the content that ProductDetailAdapter passes to its TextButton.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingButtonLambdas {

    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;

    static {
        // Each instance gets its own key and is created with tracking turned off.
        firstLambda = ComposableLambdaKt.composableLambdaInstance(686738851, false, new ShoppingComposableLambda(3));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(1781804043, false,new ShoppingComposableLambda(4));
    }
}
