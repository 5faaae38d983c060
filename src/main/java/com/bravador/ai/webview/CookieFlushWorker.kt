package com.bravador.ai.webview

import java.util.concurrent.CancellationException

private suspend fun AndroidCookieFlushScheduler.runWorker() {
    for (completion in flushChannel) {
        onFlushRequest()
        // Drain requests that arrived meanwhile so they share a single flush.
        while (flushChannel.tryReceive().isSuccess) {
        }
        // Failures go to onCleared, but cancellation is rethrown so stopping the worker isn't
        // reported as a failure.
        try {
            onSaved()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            onCleared(throwable)
        }
    }
}
