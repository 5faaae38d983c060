/*
 * Holds an OkHttp Call and cancels it whenever invoked with a Throwable, then returns Unit. All
 * three caseIndex branches do the same work, so the index does not change the behaviour.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;

import navigation.ValueCallback2;

// Cancels the underlying connection when the awaiting coroutine is cancelled.
public final class ConnectionCancelHandler implements ValueCallback2 {
    public final int caseIndex;
    public final okhttp3.Call connection;

    public ConnectionCancelHandler(okhttp3.Call connection, int caseIndex) {
        this.caseIndex = caseIndex;
        this.connection = connection;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // The argument is cast to Throwable but never used afterwards. A non-null value of
                // another type would fail with ClassCastException before cancel runs.
                Throwable it = (Throwable) obj;
                // Cancelling makes the call stop; its callback then reports a failure.
                this.connection.cancel();
                return Unit.INSTANCE;
            case 1:
                Throwable it2 = (Throwable) obj;
                this.connection.cancel();
                return Unit.INSTANCE;
            default:
                Throwable it3 = (Throwable) obj;
                this.connection.cancel();
                return Unit.INSTANCE;
        }
    }
}
