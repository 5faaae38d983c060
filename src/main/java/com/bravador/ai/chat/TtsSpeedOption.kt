/*
 * Pairs a text label with a Float speed, both exposed as plain JVM fields.
 */
package com.bravador.ai.chat

data class TtsSpeedOption(
    @JvmField val label: String,
    @JvmField val sdkSpeed: Float,
)
