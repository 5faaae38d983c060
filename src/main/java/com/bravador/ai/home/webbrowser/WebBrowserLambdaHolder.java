/*
 * Creates three static ComposableLambda singletons at class initialisation. Each is an untracked
 * instance with its own fixed integer key, wrapping a lambda object picked by variant.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WebBrowserLambdaHolder {
    public static final ComposableLambda lambdaOne;
    public static final ComposableLambda lambdaThree;
    public static final ComposableLambda lambdaTwo;

    static {
        lambdaOne = ComposableLambdaKt.composableLambdaInstance(519571711, false, new WebBrowserTextButtonLambdas(2));
        lambdaTwo = ComposableLambdaKt.composableLambdaInstance(1743088018, false, new WebBrowserTextButtonLambdas(3));
        // lambdaThree comes from HomeWebBrowserLambda7, while lambdaOne and lambdaTwo use
        // WebBrowserTextButtonLambdas variants 2 and 3.
        lambdaThree = ComposableLambdaKt.composableLambdaInstance(1598538558, false, new HomeWebBrowserLambda7(18));
    }
}
