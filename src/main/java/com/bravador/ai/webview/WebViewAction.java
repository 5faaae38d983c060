/*
 * Dispatches on kind against an AuthWebViewClient for one WebView. Kind 0 returns
 * shouldShowAuthDialog's result, which ShareDialogSubmitListener casts to Boolean; any other kind
 * calls showRefreshHint and returns Unit.
 */
package com.bravador.ai.webview;

import android.webkit.WebView;

import kotlin.Unit;

import navigation.ActionCallback;

public final class WebViewAction implements ActionCallback {
    public final int kind;
    public final AuthWebViewClient target;
    public final WebView view;

    public WebViewAction(AuthWebViewClient target, WebView view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.target.shouldShowAuthDialog(this.view);
            default:
                this.target.showRefreshHint(this.view);
                break;
        }
        return Unit.INSTANCE;
    }
}
