/*
 * A WebView ValueCallback that counts down a shared AtomicInteger and runs an optional action at
 * zero, so several asynchronous results can share one counter.
 */
package com.bravador.ai.webview;

import android.webkit.ValueCallback;

import java.util.concurrent.atomic.AtomicInteger;

import navigation.ActionCallback;

public final class CountdownValueCallback implements ValueCallback<Boolean> {
    public final AtomicInteger pendingCount;
    public final ActionCallback onComplete;

    public CountdownValueCallback(AtomicInteger atomicInteger, ActionCallback actionCallback) {
        this.pendingCount = atomicInteger;
        this.onComplete = actionCallback;
    }

    // Runs the completion callback once the last pending value arrives.
    @Override
    public final void onReceiveValue(Boolean bool) {
        // decrementAndGet is atomic, so exactly one call sees zero. Starting from 2, the second
        // call fires the action; later calls go negative and never fire it. The Boolean received
        // is ignored.
        if (this.pendingCount.decrementAndGet() == 0) {
            ActionCallback onComplete = this.onComplete;
            if (onComplete != null) {
                onComplete.invoke();
            }
        }
    }
}
