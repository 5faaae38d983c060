package com.bravador.ai.upgrade

import kotlin.coroutines.CoroutineContext

// Closes the delivered value when its continuation has been cancelled.
internal object ResponseCloser : (Throwable, okhttp3.Response, CoroutineContext) -> Unit {
    /**
     * Only the value is closed; cause and context are not used.
     */
    override fun invoke(cause: Throwable, value: okhttp3.Response, context: CoroutineContext) {
        value.close()
    }
}
