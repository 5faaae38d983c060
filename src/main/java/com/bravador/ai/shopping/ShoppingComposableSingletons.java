/*
 * Creates three untracked composable lambdas once, when the class initialises. Each is keyed by
 * the number in its name and wraps the given lambda body.
 */
package com.bravador.ai.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingComposableSingletons {
    public static final ComposableLambda lambda_244310543 = ComposableLambdaKt.composableLambdaInstance(-244310543, false, new PurchaseDialogButtonLambda(0));
    public static final ComposableLambda lambda_2127406323 = ComposableLambdaKt.composableLambdaInstance(2127406323, false, new PurchaseDialogButtonLambda(1));
    /**
     * Index 1 selects the dialog title branch.
     */
    public static final ComposableLambda lambda_267035384 = ComposableLambdaKt.composableLambdaInstance(267035384, false, new JdAuthorizationDialogLambda(1));
}
