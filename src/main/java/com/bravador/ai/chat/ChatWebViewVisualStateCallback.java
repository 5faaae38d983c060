/*
 * A WebView visual-state callback that completes a CompletableDeferred when the reported id equals
 * the request id. A suspended caller can then wait until the requested frame state is reached.
 * Both index branches behave the same.
 */
package com.bravador.ai.chat;

import android.webkit.WebView;

import kotlin.Unit;

public final class ChatWebViewVisualStateCallback extends WebView.VisualStateCallback {
    public final int index;
    public final long requestId;
    public final kotlinx.coroutines.CompletableDeferred continuation;

    public ChatWebViewVisualStateCallback(long requestId, kotlinx.coroutines.CompletableDeferred continuation, int index) {
        this.index = index;
        this.requestId = requestId;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(long completedId) {
        switch (this.index) {
            case 0:
                // A mismatched id is ignored and leaves the deferred incomplete. A repeated match
                // after completion has no further effect on it.
                if (completedId == this.requestId) {
                    this.continuation.complete(Unit.INSTANCE);
                }
                break;
            default:
                if (completedId == this.requestId) {
                    this.continuation.complete(Unit.INSTANCE);
                }
                break;
        }
    }
}
