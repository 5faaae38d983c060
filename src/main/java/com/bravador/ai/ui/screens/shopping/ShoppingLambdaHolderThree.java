/*
 * Two composable lambda singletons, created when the class is first used, each with its own key
 * and with tracking off; they wrap ShoppingComposableLambda bodies 8 and 9.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingLambdaHolderThree {

    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;

    static {
        firstLambda = ComposableLambdaKt.composableLambdaInstance(1276179056, false, new ShoppingComposableLambda(8));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(1603270221, false, new ShoppingComposableLambda(9));
    }
}
