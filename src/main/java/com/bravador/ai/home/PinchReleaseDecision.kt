package com.bravador.ai.home

/**
 * How a released chat pinch is read (HandleChatPinchEventReference): a destination to present ([PresentDestination]),
 * a short pinch that pulses the hint, or one below the threshold that returns to the page. Written from that caller,
 * whose `when` over the three needs their common sealed type.
 */
internal sealed interface PinchReleaseDecision

internal data object ShortPinchHint : PinchReleaseDecision

internal data object BelowThreshold : PinchReleaseDecision
