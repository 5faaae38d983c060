/*
 * Compose dispose result that stops the browser diagnostics observer and, when the live browser
 * port is still using that same observer, swaps in the no-op observer.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticObserver
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

internal class HomeV2BrowserDisposable(
    private val browserRepositories: HomeBrowserRepositories,
    private val browserPort: HomeV2LiveBrowserPort,
) : DisposableEffectResult {
    override fun dispose() {
        browserRepositories.diagnostics.stop()
        // Reference check: an observer installed on the port after this one is left in place.
        if (browserPort.diagnostics === browserRepositories.diagnostics) {
            browserPort.diagnostics = NoOpTabDiagnosticObserver
        }
    }
}
