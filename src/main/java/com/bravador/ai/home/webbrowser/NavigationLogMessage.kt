/*
 * Builds a one-line [NAV] log entry for a navigation decision when invoked. It reduces the URL to
 * its scheme and host, reads the active flag from Compose state, and names the chosen action.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.State
import java.net.URI

internal class NavigationLogMessage(
    val url: String?,
    val isMainFrame: Boolean,
    val hasUserGesture: Boolean,
    val isPopup: Boolean,
    val action: HomeWebBrowserActionHandler,
    val activeState: State<*>,
) : () -> String {

    override fun invoke(): String {
        // A URI constructor failure is caught here and reported as target "invalid" rather than
        // thrown.
        val uri = runCatching { URI(url?.let { it.trim().toString() }.orEmpty()) }.getOrNull()
        val target = if (uri == null) {
            "invalid"
        } else {
            val scheme = uri.scheme?.lowercase().orEmpty()
            val host = uri.host?.lowercase()?.let { it.take(80) }.orEmpty()
            if (host.isNotEmpty()) "${scheme.ifEmpty { "unknown" }}_host=$host" else "scheme=${scheme.ifEmpty { "unknown" }}"
        }
        val active = readBooleanState(activeState)
        // This when has no else branch, so a new action type needs its own branch here; only
        // rejections append their reason.
        val decision = when (action) {
            AllowPortalResource -> "allow_portal_resource"
            is OpenCurrentNativeTabAction -> "open_current_native_tab"
            is OpenNewNativeTab -> "open_new_native_tab"
            is OpenSystemSchemeAction -> "open_system_scheme"
            is RejectReason -> "reject reason=" + action.reason
        }
        return ("[NAV] target=" + target + " mainFrame=" +
            isMainFrame + " gesture=" +
            hasUserGesture + " popup=" +
            isPopup + " active=" +
            active + " decision=" +
            decision)
    }
}
