package com.bravador.ai.webview;

import com.bravador.ai.wallet.WalletLambdas;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.internal.ContextScope;

import navigation.ValueCallback2;

public final class AndroidCookieFlushScheduler {
    public final ValueCallback2 onCleared;
    public final ValueCallback2 onSaved;
    /**
     * Capacity -1 is Channel.CONFLATED, so flush requests that are still queued collapse into the
     * latest one.
     */
    public final Channel flushChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
    public final ValueCallback2 onFlushRequest = new AndroidCookieFlushScheduler$1(null);

    public AndroidCookieFlushScheduler(ContextScope scope, ValueCallback2 valueCallback2, WalletLambdas callbackRunner) {
        this.onSaved = valueCallback2;
        this.onCleared = callbackRunner;
        // The worker starts at once in the given scope and is cancelled with that scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AndroidCookieFlushScheduler$worker$1(this, null));
    }
}
