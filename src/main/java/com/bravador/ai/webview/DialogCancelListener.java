/*
 * When the dialog is cancelled, finishes the shared dialog state with true and then runs the
 * cancel action.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogStateHolder state;
    public final WebViewAction onCancel;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The state is finished first, so the action already observes the finished state.
        this.state.finish(true);
        this.onCancel.invoke();
    }

    public DialogCancelListener(DialogStateHolder dialogStateHolder, WebViewAction webViewAction) {
        this.state = dialogStateHolder;
        this.onCancel = webViewAction;
    }
}
