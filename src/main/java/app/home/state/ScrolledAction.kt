package app.home.state

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

/**
 * Equality compares both the target and the scroll sample.
 */
data class Scrolled(
    val target: HomeV2TabTarget,
    val sample: HomeBrowserScrollSample,
): HomeBrowserEvent
