/*
 * Merges a fetched usage summary into the widget's stored state and repaints from stored content
 * only when the merge returns true.
 */
package com.bravador.ai.homewidget

import android.content.Context
import com.bravador.ai.member.MemberSummary
import kotlinx.coroutines.CoroutineScope

class HomeWidgetSyncOnUsageFetched(
    private val context: Context,
    private val credentials: HomeWidgetCredentials,
    private val summary: MemberSummary,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ids = HomeWidgetSync.widgetIds(context)
        // With no widget placed, the summary is not even merged.
        if (ids.isEmpty()) return
        if (!HomeWidgetSync.usageRefresher(context).merge(credentials, summary)) return
        val content = HomeWidgetSync.usageRefresher(context).loadUsage()
        HomeWidgetSync.render(context, ids, content)
    }
}
