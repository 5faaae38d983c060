/*
 * Toast message whose default random UUID id makes repeated identical messages unequal.
 */
package com.bravador.ai.deeplink

import java.util.UUID

internal data class ExternalDeepLinkToastEvent(
    val message: String,
    val id: String = UUID.randomUUID().toString(),
)
