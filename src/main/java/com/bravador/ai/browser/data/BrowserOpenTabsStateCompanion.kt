/*
 * Builds an empty BrowserOpenTabsState for a profile, with savedAtMillis zero, and supplies its
 * serializer.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.KSerializer

class BrowserOpenTabsStateCompanion {
    fun empty(profileId: String): BrowserOpenTabsState =
        BrowserOpenTabsState(profileId = profileId, savedAtMillis = 0L)

    fun serializer(): KSerializer<BrowserOpenTabsState> = BrowserOpenTabsStateSerializer
}
