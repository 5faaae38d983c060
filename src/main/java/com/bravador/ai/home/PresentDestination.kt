/*
 * A pinch-release decision that carries the browser destination to present.
 */
package com.bravador.ai.home

internal data class PresentDestination(val destination: HomeWebBrowserPinchDestination) : PinchReleaseDecision {
    override fun toString(): String = "Present(destination=$destination)"
}
