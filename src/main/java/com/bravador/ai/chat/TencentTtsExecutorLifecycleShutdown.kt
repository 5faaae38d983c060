/*
 * Wraps an ExecutorService as a no-argument function that calls shutdown on it.
 */
package com.bravador.ai.chat

import java.util.concurrent.ExecutorService

internal class TencentTtsExecutorLifecycleShutdown(
    private val executor: ExecutorService
) : () -> Unit {
    override fun invoke() {
        executor.shutdown()
    }
}
