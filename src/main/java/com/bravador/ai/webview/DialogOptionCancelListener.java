/*
 * On cancel, offers the guard a refusal with the stored token; if that token is still current and
 * armed, the guard disarms and suppresses later prompts.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;

public final class DialogOptionCancelListener implements DialogInterface.OnCancelListener {
    public final WebViewDialogController owner;
    public final int index;

    public DialogOptionCancelListener(WebViewDialogController webViewDialogController, int index) {
        this.owner = webViewDialogController;
        this.index = index;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.guard.consumeToken(this.index, false);
    }
}
