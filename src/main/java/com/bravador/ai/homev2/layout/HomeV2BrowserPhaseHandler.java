/*
 * Turns a two-argument Kotlin function call into a scroll-sample build for one web view, passing
 * the text and phase to HomeV2BrowserWebView.buildScrollSample and returning its result.
 */
package com.bravador.ai.homev2.layout;

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample;
import kotlin.jvm.functions.Function2;

public final class HomeV2BrowserPhaseHandler implements Function2<Object, Object, Object> {
    public final HomeV2BrowserWebView view;

    public HomeV2BrowserPhaseHandler(HomeV2BrowserWebView view) {
        this.view = view;
    }

    @Override
    public Object invoke(Object textArg, Object phaseArg) {
        // Both casts are unchecked, so a non-String text or a non-Phase phase throws
        // ClassCastException before any sample is built.
        String text = (String) textArg;
        HomeBrowserScrollSample.Phase phase = (HomeBrowserScrollSample.Phase) phaseArg;

        return HomeV2BrowserWebView.buildScrollSample(view, text, phase);
    }
}
