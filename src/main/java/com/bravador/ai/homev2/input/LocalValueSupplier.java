/*
 * Supplies a default value for one of several composition locals, chosen by selector. Each case
 * reads the named local's static field, which loads its owning class on first use. It then returns
 * null, except selector 2, which returns 0.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.ProvidableCompositionLocal;

import navigation.ActionCallback;

public final class LocalValueSupplier implements ActionCallback {
    public final int selector;

    public LocalValueSupplier(int i) {
        this.selector = i;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ProvidableCompositionLocal providableCompositionLocal = HomeV2BrowserLoadingKt.LocalBrowserLoadingState;
                return null;
            case 1:
                ProvidableCompositionLocal providableCompositionLocal2 = HomeV2BrowserSearchKt.LocalBrowserSearchState;
                return null;
            case 2:
                // Selectors 2 and 3 read the same local but return different defaults: 0 for
                // selector 2 and null for selector 3.
                ProvidableCompositionLocal providableCompositionLocal3 = HomeV2WebSearchGlass.LocalGlassOffset;
                return 0;
            case 3:
                ProvidableCompositionLocal providableCompositionLocal4 = HomeV2WebSearchGlass.LocalGlassOffset;
                return null;
            // Any selector outside 0 to 3 reads the input local and returns null.
            default:
                ProvidableCompositionLocal providableCompositionLocal5 = HomeV2InputLocal.LocalHomeV2Input;
                return null;
        }
    }
}
