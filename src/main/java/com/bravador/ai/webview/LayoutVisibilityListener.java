/*
 * On every global layout pass, dismisses the controller's dialog once the WebView stops being
 * visible to the user, which also bumps the guard token and so makes pending prompts stale.
 */
package com.bravador.ai.webview;

import android.view.ViewTreeObserver;

public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WebViewDialogController owner;

    public LayoutVisibilityListener(WebViewDialogController webViewDialogController) {
        this.owner = webViewDialogController;
    }

    @Override
    public final void onGlobalLayout() {
        WebViewDialogController webViewDialogController = this.owner;
        if (!webViewDialogController.isVisibleToUser()) {
            webViewDialogController.dismissDialog();
        }
    }
}
