/*
 * Shared lifecycle handling for the quota widget providers. Each callback calls goAsync so the
 * broadcast stays alive while HomeWidgetSync.update works on its background scope. The returned
 * PendingResult is finished from update's callback.
 */
package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle

/**
 * 配额小组件共用的 AppWidgetProvider。
 * 本类统一处理生命周期回调，刷新与渲染交给 [HomeWidgetSync]。
 */
open class HomeWidgetQuotaProvider : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // A system update forces a refresh, capped at eight seconds, for every id the system
        // passed in.
        val pending: BroadcastReceiver.PendingResult = goAsync()
        HomeWidgetSync.update(
            context,
            appWidgetIds,
            forceRefresh = true,
            callback = { pending.finish() },
        )
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        // A resize repaints only this widget, from loadUsage instead of a forced refresh.
        val pending: BroadcastReceiver.PendingResult = goAsync()
        HomeWidgetSync.update(
            context,
            intArrayOf(appWidgetId),
            forceRefresh = false,
            callback = { pending.finish() },
        )
    }
}
