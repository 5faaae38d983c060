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
        // The preview page is recorded as the source and the clicked url as the target, with a
        // link transition.
        val entry = owner.bridge.historyStore.recordVisit(
            BrowserHistoryVisitInput(
                sourceUrl = owner.previewUrl,
                targetUrl = url,
                targetTitle = title,
                transition = BrowserVisitTransition.Link,
                visitedAt = System.currentTimeMillis()
            )
        )
        // Tracking and history sync happen only when recordVisit returns an entry.
        if (entry != null) {
            AnalyzeTracker.trackWebPageVisited(
                uri = url,
                pageType = "web_preview"
            )
            owner.previewEffects.requestSync(BrowserSyncDataType.History)
        }
    }
}
