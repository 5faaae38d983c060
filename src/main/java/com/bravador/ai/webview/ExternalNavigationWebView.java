/*
 * A WebView whose reload first resets any dialog controller registered for it, clearing the dialog
 * and guard state before the page reloads.
 */
package com.bravador.ai.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.runtime.internal.StabilityInferred;


import java.util.WeakHashMap;

@StabilityInferred(parameters = 0)
public final class ExternalNavigationWebView extends WebView {
    public ExternalNavigationWebView(Context context) {
        super(context);
    }

    // Resets the dialog controller attached to this view before reloading.
    @Override
    public final void reload() {
        WeakHashMap controllers = WebViewDialogController.controllers;
        WebViewDialogController controller = WebViewDialogController.find(this);
        if (controller != null) {
            // Reset runs before super.reload, so a prompt tied to the old page does not outlive
            // the reload; with no registered controller, the reload proceeds normally.
            controller.reset();
        }
        super.reload();
    }
}
