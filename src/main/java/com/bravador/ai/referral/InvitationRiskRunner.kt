/*
 * Runs a device risk probe on one dedicated worker thread and allows only one assessment in flight
 * at a time, tracked by the inFlight flag. The caller suspends for up to four seconds for the
 * result. A concurrent call, a failed submission and a timeout each return an error result holding
 * one Unavailable check named after the reason.
 */
package com.bravador.ai.referral

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

internal class InvitationRiskRunner {
    @JvmField
    val inFlight = AtomicBoolean(false)
    val executor: ExecutorService = Executors.newSingleThreadExecutor(InvitationDeviceRiskThreadFactory())

    suspend fun assess(probe: () -> InvitationDeviceRisk): InvitationDeviceRisk {
        coroutineContext.ensureActive()
        // A second call made while one is running gets the concurrent error at once instead of
        // queuing.
        if (!inFlight.compareAndSet(false, true)) {
            return errorResult("concurrent")
        }
        val result = CompletableDeferred<InvitationDeviceRisk>()
        try {
            executor.execute(DeviceCheckProbeRunnable(probe, this, result))
        } catch (e: Exception) {
            // Clears the flag because the probe was never submitted, so later calls are not
            // refused as concurrent.
            inFlight.set(false)
            return errorResult("worker_error")
        }
        // On timeout only the wait is cancelled; the probe keeps running on the worker, and its
        // late result goes into a deferred that nobody awaits.
        return withTimeoutOrNull(4_000L) { result.await() } ?: errorResult("timeout")
    }

    companion object {
        @JvmStatic
        fun errorResult(reason: String): InvitationDeviceRisk =
            InvitationDeviceRisk(
                checks = listOf(DeviceCheck(reason, DeviceCheckState.Unavailable, "")),
                runtimeChecksEnabled = true,
            )
    }
}
