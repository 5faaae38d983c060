package com.bravador.ai.homewidget

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a session change: repaints at once from the stored content, then, unless logged out,
 * refreshes and repaints again.
 */
class HomeWidgetSyncOnSessionChanged(
    private val context: Context,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ids = HomeWidgetSync.widgetIds(context)
        val orderContent = HomeWidgetSync.usageRefresher(context).loadUsage()
        // Storage is read even when no widget is placed, because the empty check comes after.
        if (ids.isEmpty()) return
        HomeWidgetSync.render(context, ids, orderContent)
        // When logged out, the first paint is final and no refresh runs.
        if (orderContent.status == HomeWidgetStatus.LoggedOut) return
        val refreshed = HomeWidgetSync.refreshWithinBudget(context)
        HomeWidgetSync.render(context, ids, refreshed)
    }
}
