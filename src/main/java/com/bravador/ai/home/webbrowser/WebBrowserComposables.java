/*
 * Holds four composable lambda singletons created once at class load and shared through static
 * fields, each wrapping a HomeWebBrowserLambda6 or HomeWebBrowserLambda7 instance built with its
 * own int argument, under its own fixed key with tracking off.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WebBrowserComposables {

     public static final ComposableLambda composableLambdaFirst =
     ComposableLambdaKt.composableLambdaInstance(
        -1252264249,
        false,
        new HomeWebBrowserLambda6(11)
    );

     public static final ComposableLambda composableLambdaSecond =
     ComposableLambdaKt.composableLambdaInstance(
        -198907408,
        false,
        new HomeWebBrowserLambda6(12)
    );

     public static final ComposableLambda composableLambdaThird =
     ComposableLambdaKt.composableLambdaInstance(
        1389846274,
        false,
        new HomeWebBrowserLambda6(13)
    );

     /**
      * This is the only field here that wraps HomeWebBrowserLambda7; the other three use
      * HomeWebBrowserLambda6.
      */
     public static final ComposableLambda composableLambdaFourth =
     ComposableLambdaKt.composableLambdaInstance(
        915488150,
        false,
        new HomeWebBrowserLambda7(15)
    );
}
