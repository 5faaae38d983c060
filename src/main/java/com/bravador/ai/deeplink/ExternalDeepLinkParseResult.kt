package com.bravador.ai.deeplink

/** What parsing an external deep link gives: an accepted action, or a rejection. */
internal sealed interface ExternalDeepLinkParseResult

/** The link was recognized as ours but carries no valid action. */
internal data object ExternalDeepLinkRejected : ExternalDeepLinkParseResult
