/*
 * Forwards every focus change in a view tree to a WebViewFocusTracker.
 */
package com.bravador.ai.homev2.layout;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final WebViewFocusTracker anchor;

    public GlobalFocusListener(WebViewFocusTracker focusTracker) {
        this.anchor = focusTracker;
    }

    @Override
    public void onGlobalFocusChanged(View view, View view2) {
        // Only the newly focused view is passed on; the view that lost focus is ignored.
        this.anchor.updateFocus(view2);
    }
}
