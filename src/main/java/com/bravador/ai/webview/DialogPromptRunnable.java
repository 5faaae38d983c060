package com.bravador.ai.webview;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import navigation.ActionCallback;

/**
 * Posted by requestDialog: shows the confirm prompt when the request is still armed with the same
 * token, the view is visible and still shows the page that asked. Otherwise the request is dropped.
 */
public final class DialogPromptRunnable implements Runnable {
    public final WebViewDialogController owner;
    public final int token;
    public final String url;
    public final String message;
    public final ActionCallback onConfirm;

    public DialogPromptRunnable(WebViewDialogController owner, int token, String url, String message, ActionCallback onConfirm) {
        this.owner = owner;
        this.token = token;
        this.url = url;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        NavigationGuard guard = this.owner.guard;
        if (!guard.armed || guard.token != this.token) {
            return;
        }
        if (this.url == null || !this.owner.isVisibleToUser() || !this.url.equals(this.owner.webView.getUrl())) {
            guard.token++;
            guard.armed = false;
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this.owner.webView.getContext())
                .setMessage(this.message)
                .setPositiveButton("打开", new RetryClickListener(this.owner, this.url, this.token, (Function0<Unit>) this.onConfirm))
                .setNegativeButton("取消", new DialogOptionClickListener(this.owner, this.token))
                .setOnCancelListener(new DialogOptionCancelListener(this.owner, this.token))
                .create();
        dialog.setOnDismissListener(new DialogDismissCleaner(this.owner, dialog));
        this.owner.dialog = dialog;
        dialog.show();
    }
}
