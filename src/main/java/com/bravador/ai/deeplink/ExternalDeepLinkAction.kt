/*
 * Serializable action that a received link asks home to run: kind, optional value, request id and
 * return button.
 */
package com.bravador.ai.deeplink

import kotlinx.serialization.Serializable

@Serializable
data class ExternalDeepLinkAction(
    val id: String,
    val kind: ExternalDeepLinkActionKind,
    val value: String? = null,
    val requestId: String? = null,
    val returnContext: ExternalReturnContext? = null,
)
