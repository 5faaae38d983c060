/*
 * An internal HomeBrowserEvent that pairs a tab target with a scroll sample.
 */
package app.home.state

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal data class ScrolledAction(
    val target: TabTarget,
    val sample: HomeBrowserScrollSample,
): HomeBrowserEvent
