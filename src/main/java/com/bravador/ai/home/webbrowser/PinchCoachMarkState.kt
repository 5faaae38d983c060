/*
 * Immutable pinch coach mark snapshot whose defaults equal Idle. isShowing is true for any
 * presentation other than Idle.
 */
package com.bravador.ai.home.webbrowser

internal data class HomeWebBrowserPinchCoachMarkState(
    val presentation: HomeWebBrowserPinchCoachMarkPresentation =
        HomeWebBrowserPinchCoachMarkPresentation.Idle,
    val tabId: String? = null,
    val progress: Float = 0f,
    val contractionProgress: Float = 0f,
    val opacity: Float = 0f,
) {
    val isShowing: Boolean
        get() = presentation != HomeWebBrowserPinchCoachMarkPresentation.Idle

    companion object {
        val Idle = HomeWebBrowserPinchCoachMarkState()
    }
}
