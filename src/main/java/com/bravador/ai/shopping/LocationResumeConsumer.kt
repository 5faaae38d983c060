/*
 * Resumes a coroutine waiting for a location from several callbacks that share one attempt
 * counter: the first fix with accuracy wins and cancels the other requests, and if every attempt
 * gives nothing usable the coroutine fails.
 */
package com.bravador.ai.shopping

import android.location.Location
import android.os.CancellationSignal
import androidx.core.util.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

internal class LocationResumeConsumer(
    private val continuation: CancellableContinuation<Location>,
    private val remainingAttempts: Ref.IntRef,
    private val cancellationSignals: List<CancellationSignal>,
) : Consumer<Location?> {
    override fun accept(value: Location?) {
        // Callbacks after resumption or cancellation are ignored and use up no attempt.
        if (!continuation.isActive) return
        remainingAttempts.element--
        if (value != null && value.hasAccuracy()) {
            continuation.resume(value)
            cancellationSignals.forEach(CancellationSignal::cancel)
        } else if (remainingAttempts.element == 0) {
            continuation.resumeWithException(IllegalStateException("Unavailable"))
        }
    }
}
