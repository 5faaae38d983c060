/*
 * Wraps another ViewConfiguration and forwards every property to it except the long-press timeout,
 * which is fixed at 350 ms. Providing it through a composition local changes how long the gesture
 * detectors beneath it wait before they report a long press.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.DpSize

// Delegates to the platform configuration but uses a shorter long-press timeout for history rows.
internal class HistoryViewConfiguration(
    private val configuration: ViewConfiguration,
) : ViewConfiguration {
    /**
     * This value is stored once, while each forwarding getter reads the wrapped configuration on
     * every access.
     */
    override val longPressTimeoutMillis: Long = 350L
    override val doubleTapTimeoutMillis: Long get() = configuration.doubleTapTimeoutMillis
    override val doubleTapMinTimeMillis: Long get() = configuration.doubleTapMinTimeMillis
    override val touchSlop: Float get() = configuration.touchSlop
    override val minimumTouchTargetSize: DpSize get() = configuration.minimumTouchTargetSize
    override val minimumFlingVelocity: Float get() = configuration.minimumFlingVelocity
    override val maximumFlingVelocity: Float get() = configuration.maximumFlingVelocity
    override val handwritingSlop: Float get() = configuration.handwritingSlop
    override val handwritingGestureLineMargin: Float get() = configuration.handwritingGestureLineMargin
}
