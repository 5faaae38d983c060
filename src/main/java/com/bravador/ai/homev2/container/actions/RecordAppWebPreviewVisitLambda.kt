/*
 * Records one visit from the web preview into browser history, under the preview's profile and
 * with the preview URL as referrer; only a recorded entry leads to an analytics event and a
 * scheduled history sync nudge.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.BrowserHistoryVisitInput
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserVisitTransition

internal class RecordAppWebPreviewVisitLambda(
    private val owner: HomeV2NoticeActions,
    private val url: String,
    private val title: String
) {
    suspend operator fun invoke() {
        val entry = owner.bridge.history.recordVisit(
            BrowserHistoryVisitInput(
                profileId = owner.previewEffects.browserProfileId,
                url = url,
                title = title,
                transition = BrowserVisitTransition.Link,
                visitTimeMillis = System.currentTimeMillis(),
                referrerUrl = owner.previewUrl
            )
        )
        // A null entry means nothing was recorded, so no tracking or sync follows.
        if (entry != null) {
            AnalyzeTracker.trackWebPageVisited(
                url = url,
                source = "web_preview"
            )
            owner.previewEffects.scheduleBrowserPushNudge(BrowserSyncDataType.History)
        }
    }
}
