package com.bravador.ai

import android.content.Context
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import kotlinx.coroutines.flow.Flow

/**
 * Each envelope goes to the coordinator as is, with no referral recording or share-link filtering.
 */
internal suspend fun externalDeepLinkEvents(externalDeepLinkRequests: Flow<ExternalDeepLinkEnvelope>, context: Context, externalDeepLinkCoordinator: ExternalDeepLinkCoordinator) { externalDeepLinkRequests.collect { externalDeepLinkCoordinator.receive(it) } }
