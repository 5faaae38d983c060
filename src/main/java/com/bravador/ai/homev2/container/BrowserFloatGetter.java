/*
 * Returns a value read from the browser port, chosen by variant: the scroll fraction as a boxed
 * Float, or the session state's tab state.
 */
package com.bravador.ai.homev2.container;

import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

public final class BrowserFloatGetter implements navigation.ActionCallback {
    // Selects which browser value this instance returns.
    public final int variant;
    public final HomeV2LiveBrowserPort browserPort;

    public BrowserFloatGetter(HomeV2LiveBrowserPort browserPort, int variant) {
        this.variant = variant;
        this.browserPort = browserPort;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // scrollFraction is itself a callback, so the fraction is read on every invoke and
                // not cached. A non-Number result would fail the cast.
                return Float.valueOf(((Number) this.browserPort.scrollFraction.invoke()).floatValue());
            default:
                // Any variant other than 0 returns tabState as it is, which is not a Float.
                return this.browserPort.getSessionState().tabState;
        }
    }
}
