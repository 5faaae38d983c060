/*
 * Writes one callback value into the live browser port, chosen by kind: 0 applies a
 * HomeWebBrowserState, 1 stores an IntSize's height as the viewport height, and any other kind
 * stores an Int count.
 */
package com.bravador.ai.homev2.container

import androidx.compose.ui.unit.IntSize
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import navigation.ValueCallback2

class BrowserStateSink(val browser: HomeV2LiveBrowserPort, val kind: Int) : ValueCallback2 {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> setBrowserHomeState(browser, value as HomeWebBrowserState)
            1 -> browser.viewportHeight.value = (value as IntSize).height
            else -> browser.viewportCount.value = value as Int
        }
        return Unit
    }
}
