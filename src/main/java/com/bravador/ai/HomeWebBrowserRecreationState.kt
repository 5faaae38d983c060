/*
 * Remembers, per profile id, whether the selected tab was blank; a ViewModel keeps this across
 * configuration changes.
 */
package com.bravador.ai

import androidx.lifecycle.ViewModel

class HomeWebBrowserRecreationState : ViewModel() {
    private val selectedTabWasBlankByProfile = mutableMapOf<String, Boolean>()

    fun recordSelectedTab(profileId: String, wasBlank: Boolean) {
        selectedTabWasBlankByProfile[profileId] = wasBlank
    }

    /**
     * Null if never recorded.
     */
    fun selectedTabWasBlank(profileId: String): Boolean? =
        selectedTabWasBlankByProfile[profileId]
}
