package com.bravador.ai;

import android.webkit.ValueCallback;

import kotlin.coroutines.Continuation;

/**
 * Resumes a suspended coroutine with the string result, and every kind does the same. A
 * continuation resumes only once, so each instance must get exactly one callback. A null string
 * passes through.
 */
public final class JsStringContinuation implements ValueCallback {

    public final int kind;

    public final Continuation continuation;

    public JsStringContinuation(Continuation continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                // A success Result is the value itself on the JVM.
                this.continuation.resumeWith(str);
                return;
            }
            case 1: {
                String str = (String) obj;
                // A success Result is the value itself on the JVM.
                this.continuation.resumeWith(str);
                return;
            }
            default: {
                String str = (String) obj;
                // A success Result is the value itself on the JVM.
                this.continuation.resumeWith(str);
                return;
            }
        }
    }
}
