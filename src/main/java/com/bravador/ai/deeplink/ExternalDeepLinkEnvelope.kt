/*
 * Raw link URL paired with the delivery id that becomes the parsed action's id.
 */
package com.bravador.ai.deeplink

internal data class ExternalDeepLinkEnvelope(
    val url: String,
    val deliveryId: String,
)
