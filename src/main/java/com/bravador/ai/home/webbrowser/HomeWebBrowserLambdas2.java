/*
 * Holds twelve composable lambda singletons, created once when the class is loaded and shared by
 * every caller that reads these static fields. Each one wraps a HomeWebBrowserLambda6 or
 * HomeWebBrowserLambda7 instance built with its own int argument, under a fixed integer key that
 * the Compose runtime uses to identify that lambda across compositions. The false flag makes them
 * untracked, which fits here because these final fields are never replaced with a new body.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeWebBrowserLambdas2 {

     /**
      * Eleven of the twelve fields wrap HomeWebBrowserLambda6 and lambdaSeven alone wraps
      * HomeWebBrowserLambda7; the int arguments do not follow field order, so find a body by its
      * class and argument rather than by position.
      */
     public static final ComposableLambda lambdaOne =
     ComposableLambdaKt.composableLambdaInstance(
        -1475736762,
        false,
        new HomeWebBrowserLambda6(14)
    );

     public static final ComposableLambda lambdaTwo =
     ComposableLambdaKt.composableLambdaInstance(
        1309138641,
        false,
        new HomeWebBrowserLambda6(19)
    );

     public static final ComposableLambda lambdaThree =
     ComposableLambdaKt.composableLambdaInstance(
        -165178164,
        false,
        new HomeWebBrowserLambda6(20)
    );

     public static final ComposableLambda lambdaFour =
     ComposableLambdaKt.composableLambdaInstance(
        1727224228,
        false,
        new HomeWebBrowserLambda6(21)
    );

     public static final ComposableLambda lambdaFive =
     ComposableLambdaKt.composableLambdaInstance(
        -1875017341,
        false,
        new HomeWebBrowserLambda6(22)
    );

     public static final ComposableLambda lambdaSix =
     ComposableLambdaKt.composableLambdaInstance(
        987315112,
        false,
        new HomeWebBrowserLambda6(23)
    );

     /**
      * HomeWebBrowserLambda7 with 16 is a different body from lambdaTen's HomeWebBrowserLambda6
      * with 16, since the classes differ even though the argument matches.
      */
     public static final ComposableLambda lambdaSeven =
     ComposableLambdaKt.composableLambdaInstance(
        -1828496622,
        false,
        new HomeWebBrowserLambda7(16)
    );

     public static final ComposableLambda lambdaEight =
     ComposableLambdaKt.composableLambdaInstance(
        -558444790,
        false,
        new HomeWebBrowserLambda6(24)
    );

     public static final ComposableLambda lambdaNine =
     ComposableLambdaKt.composableLambdaInstance(
        1032014383,
        false,
        new HomeWebBrowserLambda6(15)
    );

     public static final ComposableLambda lambdaTen =
     ComposableLambdaKt.composableLambdaInstance(
        -1705789193,
        false,
        new HomeWebBrowserLambda6(16)
    );

     public static final ComposableLambda lambdaEleven =
     ComposableLambdaKt.composableLambdaInstance(
        -542122473,
        false,
        new HomeWebBrowserLambda6(17)
    );

     public static final ComposableLambda lambdaTwelve =
     ComposableLambdaKt.composableLambdaInstance(
        -59588460,
        false,
        new HomeWebBrowserLambda6(18)
    );
}
