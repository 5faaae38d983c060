/*
 * Serializable local browser state whose last-used profile id defaults to the first profile's id,
 * or to null when there are no profiles.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserLocalState(
    val version: Int = 1,
    val profiles: List<BrowserProfileMetadata> = emptyList(),
    val lastUsedProfileId: String? = profiles.firstOrNull()?.profileId,
)
