package com.bravador.ai.webview;

import com.bravador.ai.chat.share.ShareCallbackDispatcher;

public final class PendingShare {
    /**
     * Set to null once delivered, so each share fires at most once.
     */
    public ShareCallbackDispatcher callback;
}
