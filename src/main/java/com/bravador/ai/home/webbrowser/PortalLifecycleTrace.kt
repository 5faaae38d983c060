/*
 * Writes a lifecycle trace line under the tag HomePortalTrace, showing whether the portal is
 * active and what it currently presents.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import com.bravador.ai.logging.AppLogger

internal suspend fun traceHomePortalLifecycle(
    isVisible: Boolean,
    presentation: MutableState<HomePortalPresentation>
) {
    AppLogger.log("HomePortalTrace") {
        lifecycleMessage(presentation, isVisible)
    }
}

internal fun lifecycleMessage(
    presentation: MutableState<HomePortalPresentation>,
    isVisible: Boolean
): String {
    // The presentation name is lowercased, for example "loading".
    return "[LIFECYCLE] active=${isVisible} presentation=${presentation.value.name.lowercase()}"
}
