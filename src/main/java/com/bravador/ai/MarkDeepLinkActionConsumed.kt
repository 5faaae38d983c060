/*
 * Suspending wrapper that forwards a deep-link action id to the coordinator to mark it consumed.
 */
package com.bravador.ai

import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator

internal suspend fun markDeepLinkActionConsumed(externalDeepLinkCoordinator: ExternalDeepLinkCoordinator, actionId: String) {
    externalDeepLinkCoordinator.markActionConsumed(actionId)
}
