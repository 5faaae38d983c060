/*
 * Runs one of several deferred web-view updates, chosen by an integer kind, so that one Runnable
 * class can be posted for different purposes. Kinds 0 and 1 notify the optional input-connection
 * listener, reapply window insets and then refresh the legacy viewport's focus state. Any other
 * kind only reapplies insets.
 */
package com.bravador.ai.homev2.layout;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class HomeV2BrowserTask implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ HomeV2BrowserWebView target;

    public /* synthetic */ HomeV2BrowserTask(HomeV2BrowserWebView homeV2BrowserWebView, int i) {
        this.kind = i;
        this.target = homeV2BrowserWebView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 run the same steps, and any other value, negative ones included, takes the
        // default branch.
        switch (this.kind) {
            case 0:
                Function0 actionCallback = this.target.getOnInputConnectionChanged();
                // A null listener is skipped rather than invoked, and the insets and focus steps
                // still run.
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                this.target.reapplyWindowInsets();
                HomeV2BrowserLegacyViewport homeV2BrowserLegacyViewport = this.target.getLegacyViewport();
                // Focus state is refreshed only after the insets step, and only when a legacy
                // viewport is attached.
                if (homeV2BrowserLegacyViewport != null) {
                    homeV2BrowserLegacyViewport.updateFocusState();
                    return;
                }
                return;
            case 1:
                Function0 actionCallback2 = this.target.getOnInputConnectionChanged();
                if (actionCallback2 != null) {
                    actionCallback2.invoke();
                }
                this.target.reapplyWindowInsets();
                HomeV2BrowserLegacyViewport homeV2BrowserLegacyViewport2 = this.target.getLegacyViewport();
                if (homeV2BrowserLegacyViewport2 != null) {
                    homeV2BrowserLegacyViewport2.updateFocusState();
                    return;
                }
                return;
            default:
                this.target.reapplyWindowInsets();
                return;
        }
    }
}
