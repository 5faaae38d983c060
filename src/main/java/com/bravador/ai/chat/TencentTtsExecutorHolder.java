/*
 * Holds callbacks for an executor service rather than the service itself. The constructor wraps
 * the given ExecutorService in two lifecycle objects, one exposed as the ValueCallback2
 * executorRunner and one as the ActionCallback executorShutdown, and keeps the TTS callback and a
 * started flag beside them.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;
import navigation.ValueCallback2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TencentTtsExecutorHolder {
    public final ValueCallback2 executorRunner;
    public final ActionCallback executorShutdown;
    public final ChatLambdaDispatcher3 ttsCallback;
    /**
     * Starts false; AtomicBoolean lets several threads read and change it atomically.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public TencentTtsExecutorHolder(ExecutorService executorService, ChatLambdaDispatcher3 ttsCallback) {
        TencentTtsExecutorLifecycle$3 tencentTtsExecutorLifecycle$3 = new TencentTtsExecutorLifecycle$3(executorService);
        TencentTtsExecutorLifecycle$4 tencentTtsExecutorLifecycle$4 = new TencentTtsExecutorLifecycle$4(executorService);
        this.executorRunner = tencentTtsExecutorLifecycle$3;
        this.executorShutdown = tencentTtsExecutorLifecycle$4;
        this.ttsCallback = ttsCallback;
    }
}
