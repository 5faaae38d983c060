/*
 * Suspends until the Deferred completes, returning its result or rethrowing its exception.
 */
package com.bravador.ai.referral

import kotlinx.coroutines.Deferred

internal suspend fun <T> awaitPending(pending: Deferred<T>): T = pending.await()
