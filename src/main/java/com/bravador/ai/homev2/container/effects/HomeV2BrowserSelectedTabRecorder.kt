/*
 * Reports to the recreation state whether the currently selected tab is a new tab, but returns
 * without recording anything while the loaded flag is still false.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.home.HomeWebBrowserState

internal class HomeV2BrowserSelectedTabRecorder(
    private val homeWebBrowserRecreationState: HomeWebBrowserRecreationState,
    private val browserProfileId: String,
    private val webBrowserState: HomeWebBrowserState,
    private val webBrowserStateLoaded: MutableState<Boolean>,
) {
    suspend fun run() {
        if (!webBrowserStateLoaded.value) return
        homeWebBrowserRecreationState.recordSelectedTab(
            profileId = browserProfileId,
            wasBlank = webBrowserState.selectedTab.isNewTab,
        )
    }
}
