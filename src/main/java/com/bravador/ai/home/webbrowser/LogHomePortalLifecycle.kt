/*
 * Writes a debug trace of the portal's visibility and presentation state.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import com.bravador.ai.logging.AppLogger

internal suspend fun logHomePortalLifecycle(
    isVisible: Boolean,
    presentation: MutableState<HomePortalPresentation>
) {
    // The enum name is lowercased, so Loading is logged as "loading".
    AppLogger.debug("HomePortalTrace") { "[LIFECYCLE] active=$isVisible presentation=${presentation.value.name.lowercase()}" }
}
