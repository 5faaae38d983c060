/*
 * Pairs a browser command with the revision it was issued under.
 */
package com.bravador.ai.homev2.adapters.browser

import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand

internal data class HomeV2BrowserPresentationRequest(
    val revision: Long,
    val command: HomeV2BrowserCommand,
)
