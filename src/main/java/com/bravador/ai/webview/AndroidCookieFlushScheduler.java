/*
 * Couples a channel of flush signals with two callbacks, onSaved and onCleared, and starts the
 * worker that consumes them in the given coroutine scope from the constructor.
 */
package com.bravador.ai.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class AndroidCookieFlushScheduler {
    public final Function1<Throwable, Unit> onCleared;
    public final Function0<Unit> onSaved;
    /**
     * Capacity -1 is Channel.CONFLATED: requests sent before the worker reads collapse into one
     * pending signal, and sends never suspend.
     */
    public final Channel<Unit> flushChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);

    public AndroidCookieFlushScheduler(CoroutineScope scope, Function0<Unit> valueCallback2, Function1<Throwable, Unit> callbackRunner) {
        this.onSaved = valueCallback2;
        this.onCleared = callbackRunner;
        // Both callbacks are assigned before this call, so the worker can use them from its start.
        CookieFlushWorkerKt.launchWorker(this, scope);
    }

}
