/*
 * Removes the "web_scripts" entry from PageTracker when the owning Compose DisposableEffect is
 * disposed.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

class WebScriptsDisposer : DisposableEffectResult {

    override fun dispose() {
        PageTracker.removeEntry("web_scripts")
    }
}
