/*
 * Runs one deferred action picked by kind: calling a HomeIconTarget's onReady callback when it is
 * not null, invoking a StateReadAction, or destroying a WebView.
 */
package com.bravador.ai;

import android.webkit.WebView;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * target must have the type that run expects for this kind, or run fails with
     * ClassCastException.
     */
    public DeferredActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                kotlin.jvm.functions.Function0 callback = ((HomeIconTarget) target).onReady;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 1:
            case 2:
                ((StateReadAction) target).invoke();
                return;
            default:
                ((WebView) target).destroy();
                return;
        }
    }
}
