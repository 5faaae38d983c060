/*
 * On any dismissal, finishes the shared dialog state with false, while the cancel and confirm
 * listeners pass true.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogStateHolder state;

    public DialogDismissListener(DialogStateHolder dialogStateHolder) {
        this.state = dialogStateHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.state.finish(false);
    }
}
