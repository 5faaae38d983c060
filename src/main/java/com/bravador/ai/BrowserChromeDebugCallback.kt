/*
 * Forwards each lazy debug-message supplier unchanged to the controller's browser chrome debug
 * logger.
 */
package com.bravador.ai

private class BrowserChromeDebugCallback(
    private val receiver: BrowserMenuController,
) : (() -> String) -> Unit {
    override fun invoke(it: () -> String) {
        receiver.logBrowserChromeDebug(it)
    }
}
