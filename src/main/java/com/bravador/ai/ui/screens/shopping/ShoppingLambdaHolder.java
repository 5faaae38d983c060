/*
 * Two composable lambda singletons, created when the class is first used, each with its own key
 * and with tracking off; entryLambda wraps ShoppingComposableLambda body 0 and secondLambda wraps
 * body 1.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingLambdaHolder {

    public static final ComposableLambda entryLambda;
    public static final ComposableLambda secondLambda;

    static {
        entryLambda = ComposableLambdaKt.composableLambdaInstance(876530741, false, new ShoppingComposableLambda(0));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(1401979038, false, new ShoppingComposableLambda(1));
    }
}
