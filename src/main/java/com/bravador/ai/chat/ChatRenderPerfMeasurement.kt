/*
 * Pairs a measured value with its duration in nanoseconds and offers the duration in microseconds.
 */
package com.bravador.ai.chat

internal data class ChatRenderPerfMeasurement<T>(
    val value: T,
    val durationNanos: Long,
) {
    /**
     * Negative durations clamp to 0, and integer division truncates, so 2,999 ns gives 2.
     */
    val durationMicros: Long
        get() = durationNanos.coerceAtLeast(0L) / 1_000L
}
