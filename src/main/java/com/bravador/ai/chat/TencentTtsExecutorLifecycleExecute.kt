/*
 * Adapts an ExecutorService to a function type, so each invocation hands the Runnable to execute.
 */
package com.bravador.ai.chat

import java.util.concurrent.ExecutorService

internal class TencentTtsExecutorLifecycleExecute(
    private val executor: ExecutorService
) : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) = executor.execute(runnable)
}
