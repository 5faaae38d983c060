package com.bravador.ai.webview;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** The owner's lifecycle leaving the foreground closes the prompt and invalidates its token. */
public final class DialogLifecycleObserver implements LifecycleEventObserver {
    public final WebViewDialogController owner;

    public DialogLifecycleObserver(WebViewDialogController webViewDialogController) {
        this.owner = webViewDialogController;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            this.owner.dismissDialog();
        }
    }
}
