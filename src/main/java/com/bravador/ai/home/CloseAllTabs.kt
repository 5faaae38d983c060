/*
 * Close-all-tabs route marker whose replacementId defaults to a new random UUID.
 */
package com.bravador.ai.home

import java.util.UUID

data class CloseAllTabs(
    val replacementId: String = UUID.randomUUID().toString(),
) : HomeRouteMarker
