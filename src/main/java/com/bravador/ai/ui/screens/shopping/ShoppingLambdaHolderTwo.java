/*
 * One composable lambda singleton, created when the class is first used, wrapping
 * ShoppingComposableLambda body 2 with tracking off.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingLambdaHolderTwo {

    public static final ComposableLambda singleLambda;

    static {
        singleLambda = ComposableLambdaKt.composableLambdaInstance(-1339780991, false,  new ShoppingComposableLambda(2));
    }
}
