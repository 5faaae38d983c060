package com.bravador.ai.homewidget

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Loads the stored widget content for the preview. */
class HomeWidgetSyncPreviewContent(
    private val context: Context,
) {
    /**
     * Reads stored content only and starts no refresh for the preview.
     */
    suspend operator fun invoke(scope: CoroutineScope): HomeWidgetContent = HomeWidgetSync.usageRefresher(context).loadUsage()
}
