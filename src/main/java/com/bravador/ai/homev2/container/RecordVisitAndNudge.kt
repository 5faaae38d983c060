/*
 * Records one history visit whose profile, URL, title and transition are fixed at construction, so
 * each instance stands for a single visit. Only when the repository returns a result does it log
 * an analytics page visit and schedule a history sync push nudge.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.BrowserHistoryVisitInput
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserVisitTransition
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import kotlinx.coroutines.CoroutineScope

internal class RecordVisitAndNudge(
    private val browserRepositories: HomeBrowserRepositories,
    private val browserProfileId: String,
    private val url: String,
    private val title: String,
    private val transition: BrowserVisitTransition,
    private val browserSyncActions: HomeV2BrowserSyncActions,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val recorded = browserRepositories.history.recordVisit(
            input = BrowserHistoryVisitInput(
                profileId = browserProfileId,
                url = url,
                title = title,
                transition = transition,
                visitTimeMillis = System.currentTimeMillis(),
            ),
        )
        // A null result from recordVisit skips both the analytics event and the nudge, so no sync
        // is scheduled for that visit.
        if (recorded != null) {
            AnalyzeTracker.trackWebPageVisited(
                url = url,
                source = "home_web_browser",
            )
            browserSyncActions.scheduleBrowserPushNudge(BrowserSyncDataType.History)
        }
    }
}
