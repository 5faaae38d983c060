package com.bravador.ai.homewidget

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import com.bravador.ai.logging.AppLogger

/**
 * Repaints the widgets [ids] from the stored content and, when [fetches] is set, refreshes and
 * repaints again. Failures are logged; [onFinished] always runs.
 */
class HomeWidgetSyncUpdate(
    private val context: Context,
    private val ids: IntArray,
    private val fetches: Boolean,
    private val onFinished: () -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val orderContent = HomeWidgetSync.usageRefresher(context).loadUsage()
            // Stored content is painted before any refresh, so the widgets still update if the
            // refresh then throws.
            HomeWidgetSync.render(context, ids, orderContent)
            if (fetches) {
                val refreshed = HomeWidgetSync.refreshWithinBudget(context)
                HomeWidgetSync.render(context, ids, refreshed)
            }
        } catch (e: Exception) {
            AppLogger.error("HomeWidget") { "update failed: $e" }
        } finally {
            // Runs once per call after success, a caught failure or any other throwable.
            onFinished()
        }
    }
}
