/*
 * Holds three composable lambda singletons built once when the class loads, each wrapping a
 * ShoppingLambdaFactory with its own kind (3, 4 or 5) under its own fixed key.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShoppingComposables {

   public static final ComposableLambda hubLambda;
   public static final ComposableLambda ordersLambda;
   public static final ComposableLambda cashbackLambda;

   static {
      // Each key must stay distinct and stable so the Compose runtime can tell the three lambdas
      // apart.
      hubLambda = ComposableLambdaKt.composableLambdaInstance(864189506, false, new ShoppingLambdaFactory(3));
      ordersLambda = ComposableLambdaKt.composableLambdaInstance(-476161817, false, new ShoppingLambdaFactory(4));
      cashbackLambda = ComposableLambdaKt.composableLambdaInstance(-1279897058, false, new ShoppingLambdaFactory(5));
   }

}
