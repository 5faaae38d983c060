/*
 * Parse outcome that carries the built action and an optional warning, such as a dropped return
 * button.
 */
package com.bravador.ai.deeplink

internal data class ExternalDeepLinkSuccess(
    val action: ExternalDeepLinkAction,
    val warningMessage: String?,
) : ExternalDeepLinkParseResult
