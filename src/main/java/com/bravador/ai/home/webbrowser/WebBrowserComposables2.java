/*
 * Builds a set of static ComposableLambda singletons once, during class initialisation, so every
 * reader of a field gets the same object. Each one wraps a lambda object chosen by an integer
 * variant from HomeWebBrowserLambda7, HomeWebBrowserLambda6 or WebBrowserTextButtonLambdas, and
 * each is registered under its own fixed integer key.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WebBrowserComposables2 {
    public static final ComposableLambda dialogLambda;
    public static final ComposableLambda emptyStateLambda;
    public static final ComposableLambda errorLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda headerLambda;
    public static final ComposableLambda listLambda;
    public static final ComposableLambda loadingLambda;

    static {
        // The false argument makes each instance untracked. Changing a variant number here changes
        // which lambda body the field runs.
        HomeWebBrowserLambda7 homeWebBrowserLambda7 = new HomeWebBrowserLambda7(17);
        headerLambda = ComposableLambdaKt.composableLambdaInstance(-1641530011, false, homeWebBrowserLambda7);
        footerLambda = ComposableLambdaKt.composableLambdaInstance(948000806, false, new HomeWebBrowserLambda6(25));
        emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(-1706453425, false, new HomeWebBrowserLambda6(26));
        loadingLambda = ComposableLambdaKt.composableLambdaInstance(-2133723154, false, new HomeWebBrowserLambda6(27));
        errorLambda = ComposableLambdaKt.composableLambdaInstance(2127663477, false, new HomeWebBrowserLambda6(28));
        dialogLambda = ComposableLambdaKt.composableLambdaInstance(2049594896, false, new HomeWebBrowserLambda6(29));
        listLambda = ComposableLambdaKt.composableLambdaInstance(1089814736, false, new WebBrowserTextButtonLambdas(0));
    }
}
