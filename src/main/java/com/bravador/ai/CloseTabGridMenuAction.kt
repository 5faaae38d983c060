/*
 * Exposes closeTabGridMenu on the given chrome actions as a no-argument callback.
 */
package com.bravador.ai

private fun closeTabGridMenuAction(
    chromeActions: HomeWebBrowserChromeActions,
): () -> Unit = chromeActions::closeTabGridMenu
