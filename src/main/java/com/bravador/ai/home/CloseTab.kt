/*
 * Route marker closing one tab by id, with a random default replacementId.
 */
package com.bravador.ai.home

import java.util.UUID

data class CloseTab(
    val tabId: String,
    val replacementId: String = UUID.randomUUID().toString(),
) : HomeRouteMarker
