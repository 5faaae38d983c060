/*
 * Copies each web intent request from the flow into a Compose state, so a newer request overwrites
 * any still pending.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow

internal suspend fun externalWebIntentCollector(externalWebIntentRequests: Flow<ExternalWebIntentRequest>, pendingExternalWebIntentRequest: MutableState<ExternalWebIntentRequest?>) {
    externalWebIntentRequests.collect { pendingExternalWebIntentRequest.value = it }
}
