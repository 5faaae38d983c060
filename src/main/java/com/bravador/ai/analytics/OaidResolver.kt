/*
 * Provides an OAID from a Deferred source.
 */
package com.bravador.ai.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope

class OaidResolver(
    private val oaidSource: Deferred<String?>,
    private val scope: CoroutineScope
) {
    private var started = false

    fun start() {
        // Later calls return early, and start does nothing beyond setting the flag.
        if (started) return
        started = true
    }

    /**
     * Suspends until oaidSource completes and returns its possibly null value, rethrowing its
     * failure; this works whether or not start was called.
     */
    suspend fun resolve(): String? = coroutineScope {
        oaidSource.await()
    }
}
