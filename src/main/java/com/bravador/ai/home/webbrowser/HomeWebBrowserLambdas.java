/*
 * Holds five composable lambdas, each created once at class load with tracking off and under its
 * own fixed key. Three wrap WebBrowserSectionContent cases 11 to 13, and two wrap
 * WebBrowserSlotContent cases 7 and 8.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeWebBrowserLambdas {
    /**
     * The case number passed to each content object picks which body it draws, so two fields must
     * not share one.
     */
    public static final ComposableLambda headerComposable = ComposableLambdaKt.composableLambdaInstance(-1675960835, false, new WebBrowserSectionContent(11));
    public static final ComposableLambda footerComposable = ComposableLambdaKt.composableLambdaInstance(1028814939, false, new WebBrowserSectionContent(12));
    public static final ComposableLambda bodyComposable = ComposableLambdaKt.composableLambdaInstance(1749233172, false, new WebBrowserSectionContent(13));
    public static final ComposableLambda overlayComposable = ComposableLambdaKt.composableLambdaInstance(-1412882481, false, new WebBrowserSlotContent(7));
    public static final ComposableLambda dialogComposable = ComposableLambdaKt.composableLambdaInstance(402215516, false, new WebBrowserSlotContent(8));
}
