/*
 * Takes one diagnostic sample of how regularly a worker runs. It measures the wall-clock time
 * since the previous run, how much of that time the device spent asleep, and the current power
 * state, then records them. Next it advances the previous-run timestamps and fires the next
 * trigger. The timestamps live in Ref holders shared with whoever creates the sampler, so each run
 * measures against the last successful one.
 */
package com.bravador.ai.chat

import android.os.PowerManager
import android.os.SystemClock
import kotlin.jvm.internal.Ref

internal class ChatFgsDiagnosticSampler(
    private val serviceEpoch: Long,
    private val lastElapsedRealtime: Ref.LongRef,
    private val lastUptimeMillis: Ref.LongRef,
    private val powerManager: PowerManager,
    private val sampleTarget: TimedTrigger
) : Runnable {
    override fun run() {
        try {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val uptimeMillis = SystemClock.uptimeMillis()
            val workerGapMs = elapsedRealtime - lastElapsedRealtime.element
            // elapsedRealtime counts deep sleep and uptimeMillis does not, so their gap difference
            // is time asleep; e.g. 10000 ms elapsed against 4000 ms uptime gives 6000 ms.
            val sleepGapMs = (elapsedRealtime - lastElapsedRealtime.element) -
                (uptimeMillis - lastUptimeMillis.element)
            val sampleSleepGapMs = sleepGapMs.coerceAtLeast(0L)
            val interactive = powerManager.isInteractive
            val powerSave = powerManager.isPowerSaveMode
            val idle = powerManager.isDeviceIdleMode
            ChatFgsDiagnostics.record(
                ChatFgsDiagnosticRecorder.Action.Sample,
                "service_epoch" to serviceEpoch,
                "sample_elapsed_ms" to elapsedRealtime,
                "sample_uptime_ms" to uptimeMillis,
                "worker_gap_ms" to workerGapMs,
                "sleep_gap_ms" to sampleSleepGapMs,
                "interactive" to interactive,
                "power_save" to powerSave,
                "idle" to idle
            )
            lastElapsedRealtime.element = elapsedRealtime
            lastUptimeMillis.element = uptimeMillis
            sampleTarget.trigger()
        } catch (_: Throwable) {
        }
    }
}
