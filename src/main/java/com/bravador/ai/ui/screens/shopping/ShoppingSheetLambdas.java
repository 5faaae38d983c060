/*
 * Two composable lambda singletons, created when the class is first used, each with its own key
 * and with tracking off; they wrap ShoppingComposableLambda bodies 5 and 6.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingSheetLambdas {

    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;

    static {
        firstLambda = ComposableLambdaKt.composableLambdaInstance(117145267, false, new ShoppingComposableLambda(5));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(-61428856, false,new ShoppingComposableLambda(6));
    }
}
