/*
 * Bridge with three @JavascriptInterface methods that page scripts can call. Each wraps a
 * StateReadAction in a DeferredActionRunnable and posts it to the main thread. onSuccess uses the
 * success action, and both onCancel and onError use the cancel action.
 */
package com.bravador.ai;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public final class JsCallbackBridge {

    public final StateReadAction onSuccessAction;

    public final StateReadAction onCancelAction;

    public final Handler mainHandler;

    public JsCallbackBridge(StateReadAction stateReadAction, StateReadAction stateReadAction2, ScriptArgsUpdate scriptArgsUpdate) {
        this.onSuccessAction = stateReadAction;
        this.onCancelAction = stateReadAction2;
        // WebView calls interface methods off the UI thread, so posting through this main-Looper
        // Handler brings the actions back onto it.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public final void onCancel(String reason) {
        DeferredActionRunnable deferredActionRunnable = new DeferredActionRunnable(this.onCancelAction, 1);
        this.mainHandler.post(deferredActionRunnable);
    }

    @JavascriptInterface
    public final void onError(String reason) {
        Runnable runnable = new DeferredActionRunnable(this.onCancelAction, 1);
        this.mainHandler.post(runnable);
    }

    @JavascriptInterface
    public final void onSuccess() {
        DeferredActionRunnable deferredActionRunnable = new DeferredActionRunnable(this.onSuccessAction, 2);
        this.mainHandler.post(deferredActionRunnable);
    }
}
