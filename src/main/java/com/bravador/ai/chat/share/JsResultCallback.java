package com.bravador.ai.chat.share;

import android.webkit.ValueCallback;

import kotlinx.coroutines.CancellableContinuation;

public final class JsResultCallback implements ValueCallback {
    public final int resultKind;
    public final CancellableContinuation continuation;

    public JsResultCallback(CancellableContinuation continuation, int resultKind) {
        this.resultKind = resultKind;
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Every result kind resumes the waiting coroutine with the script result; a missing one becomes "null".
        String result = (String) value;
        // isActive is false once the continuation is cancelled or resumed, and resuming it twice
        // would throw.
        if (continuation.isActive()) {
            // A plain value passed to resumeWith is a successful Result.
            continuation.resumeWith(result == null ? "null" : result);
        }
    }
}
