/*
 * Three composable lambda singletons, created once when the class initializes. The first two wrap
 * ShoppingLambdaFactory bodies 1 and 2, and their keys match the keys those bodies pass to
 * traceEventStart. The third wraps ShoppingComposableLambda body 10.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingFeedLambdas {

    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;
    public static final ComposableLambda thirdLambda;

    static {
        firstLambda = ComposableLambdaKt.composableLambdaInstance(2118961224, false, new ShoppingLambdaFactory(1));
                secondLambda = ComposableLambdaKt.composableLambdaInstance(810286559, false, new ShoppingLambdaFactory(2));
                thirdLambda = ComposableLambdaKt.composableLambdaInstance(-1231581888, false, new ShoppingComposableLambda(10));
    }
}
