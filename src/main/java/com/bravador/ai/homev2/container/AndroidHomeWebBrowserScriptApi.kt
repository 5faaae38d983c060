/*
 * Returns a callback that, for each navigation, launches a coroutine on the given scope to record
 * the visit on the active tab and then report the committed navigation to the sync effects, while
 * the callback itself returns at once.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.browser.data.BrowserVisitTransition
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AndroidHomeWebBrowserScriptApi(
    coroutineScope: CoroutineScope,
    tabRepository: HomeBrowserRepositories,
    homeUrl: String,
    effectsHandler: HomeV2BrowserSyncActions,
): (url: String, title: String, transition: BrowserVisitTransition) -> Unit =
    { url, title, transition ->
        coroutineScope.launch {
            tabRepository.visitActiveTab(
                url = url,
                title = title,
                visitTime = Instant.now().toEpochMilli(),
                transition = transition,
            )
            // Runs only after the visit has been stored, so the effects see it.
            effectsHandler.onBrowserNavigationCommitted(homeBrowserCommittedNavigation(url, title))
        }
        Unit
    }
