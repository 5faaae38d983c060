/*
 * Passes the external return context to the deep-link coordinator's dismissReturnContext and
 * suspends until that call finishes.
 */
package com.bravador.ai

import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalReturnContext

internal suspend fun dismissExternalReturnContext(
    externalDeepLinkCoordinator: ExternalDeepLinkCoordinator,
    returnContext: ExternalReturnContext
) {
    externalDeepLinkCoordinator.dismissReturnContext(returnContext)
}
