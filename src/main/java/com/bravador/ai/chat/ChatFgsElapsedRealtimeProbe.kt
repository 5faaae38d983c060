/*
 * Supplies the milliseconds elapsed since boot as a callable Long source, read from the monotonic
 * system clock.
 */
package com.bravador.ai.chat

import android.os.SystemClock

private object ChatFgsElapsedRealtimeProbe : () -> Long {
    override fun invoke(): Long =
        SystemClock.elapsedRealtime()
}
