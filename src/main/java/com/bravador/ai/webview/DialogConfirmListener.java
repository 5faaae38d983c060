/*
 * On any button click, whatever its index, finishes the shared dialog state with true and then
 * runs the confirm action, in that order.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final DialogStateHolder state;
    public final WebViewAction onConfirm;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.state.finish(true);
        this.onConfirm.invoke();
    }

    public DialogConfirmListener(DialogStateHolder dialogStateHolder, WebViewAction webViewAction) {
        this.state = dialogStateHolder;
        this.onConfirm = webViewAction;
    }
}
