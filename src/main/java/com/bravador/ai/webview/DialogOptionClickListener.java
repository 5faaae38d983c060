/*
 * On any button click, offers the guard a refusal with the stored token; a matching token disarms
 * it and suppresses later prompts, while a stale token changes nothing.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;

public final class DialogOptionClickListener implements DialogInterface.OnClickListener {
    public final WebViewDialogController owner;
    public final int index;

    public DialogOptionClickListener(WebViewDialogController webViewDialogController, int index) {
        this.owner = webViewDialogController;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.guard.consumeToken(this.index, false);
    }
}
