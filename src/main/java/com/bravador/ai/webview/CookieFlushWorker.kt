package com.bravador.ai.webview

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun AndroidCookieFlushScheduler.launchWorker(scope: CoroutineScope) {
    scope.launch { runWorker() }
}

/** Queues a flush; requests that arrive while one waits share it. */
fun AndroidCookieFlushScheduler.requestFlush() {
    flushChannel.trySend(Unit)
}

private suspend fun AndroidCookieFlushScheduler.runWorker() {
    for (completion in flushChannel) {
        awaitCookieFlushDelay()
        // Drain requests that arrived meanwhile so they share a single flush.
        while (flushChannel.tryReceive().isSuccess) {
        }
        // Failures go to onCleared, but cancellation is rethrown so stopping the worker isn't
        // reported as a failure.
        try {
            onSaved.invoke()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            onCleared.invoke(throwable)
        }
    }
}
