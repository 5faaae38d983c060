/*
 * Finishes the diagnostics session, then suspends indefinitely feeding foreground changes to an
 * AnchorCollector, so it must run in a cancellable coroutine.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.AnchorCollector
import com.bravador.ai.ForegroundTracker
import com.bravador.ai.HomeBrowserRepositories

internal suspend fun collectDiagnosticsSession(browserRepositories: HomeBrowserRepositories) {
    // Disabled diagnostics skip both steps.
    val session = browserRepositories.diagnostics.takeIf { it.isEnabled } ?: return
    session.finish()
    // Collecting a state flow never completes.
    ForegroundTracker.isForeground.collect(AnchorCollector(browserRepositories, 2))
}
