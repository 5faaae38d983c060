/*
 * Clears the controller's current-dialog reference when the dialog it was built for is dismissed.
 */
package com.bravador.ai.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogDismissCleaner implements DialogInterface.OnDismissListener {
    public final WebViewDialogController owner;
    public final AlertDialog dialog;

    public DialogDismissCleaner(WebViewDialogController webViewDialogController, AlertDialog alertDialog) {
        this.owner = webViewDialogController;
        this.dialog = alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlertDialog dismissed = this.dialog;
        // Clears only when the controller still points at this dialog, so an older dialog
        // dismissed after a newer one was stored leaves the newer reference in place.
        if (this.owner.dialog == dismissed) {
            this.owner.dialog = null;
        }
    }
}
