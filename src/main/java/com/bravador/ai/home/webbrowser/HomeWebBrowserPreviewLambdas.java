/*
 * Holds three composable lambdas created once at class load with tracking off. They wrap
 * WebBrowserSlotContent cases 9 and 10 and WebBrowserSectionContent case 14, each under its own
 * fixed key.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeWebBrowserPreviewLambdas {
    public static final ComposableLambda loadingComposable = ComposableLambdaKt.composableLambdaInstance(-991244269, false, new WebBrowserSlotContent(9));
    public static final ComposableLambda emptyComposable = ComposableLambdaKt.composableLambdaInstance(320125327, false, new WebBrowserSlotContent(10));
    public static final ComposableLambda errorComposable = ComposableLambdaKt.composableLambdaInstance(879519986, false, new WebBrowserSectionContent(14));
}
