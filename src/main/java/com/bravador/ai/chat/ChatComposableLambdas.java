/*
 * Holds three shared composable lambda instances, each wrapping a ChatComposeLambda2 built with a
 * different selector: 3, 4 or 5.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposableLambdas {

   /**
    * The first argument is each instance's fixed key, and false turns off tracking for that
    * lambda.
    */
   public static final ComposableLambda headerComposable
     = ComposableLambdaKt.composableLambdaInstance(
     1002454968,
     false,
     new ChatComposeLambda2(3)
   );
   public static final ComposableLambda footerComposable
     = ComposableLambdaKt.composableLambdaInstance(
     614051648,
     false,
     new ChatComposeLambda2(4)
   );
   public static final ComposableLambda emptyComposable
     = ComposableLambdaKt.composableLambdaInstance(
     -99334920,
     false,
     new ChatComposeLambda2(5)
   );

}
