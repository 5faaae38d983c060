/*
 * Two composable lambda singletons, created when the class is first used. firstLambda wraps
 * ShoppingLambdaFactory body 0, the cancel icon, with the same key that body traces; secondLambda
 * wraps ShoppingComposableLambda body 7.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingSingletons {

    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;

    static {
        firstLambda = ComposableLambdaKt.composableLambdaInstance(-740882428, false, new ShoppingLambdaFactory(0));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(-448214761, false, new ShoppingComposableLambda(7));
    }
}
