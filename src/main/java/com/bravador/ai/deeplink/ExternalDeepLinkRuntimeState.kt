/*
 * Immutable deep-link state: loaded flag, pending action, return context and toast event, all
 * empty by default.
 */
package com.bravador.ai.deeplink

internal data class ExternalDeepLinkRuntimeState(
    val isLoaded: Boolean = false,
    val pendingAction: ExternalDeepLinkAction? = null,
    val returnContext: ExternalReturnContext? = null,
    val toastEvent: ExternalDeepLinkToastEvent? = null,
)
