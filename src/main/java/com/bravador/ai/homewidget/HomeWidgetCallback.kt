package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Called by SessionStore after a login, a token refresh or a logout: asks every placed quota
 * widget to update, so the widgets repaint for the new session (or as logged out).
 */
class HomeWidgetCallback(
    private val appContext: Context,
    private val kind: Int,
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val manager = AppWidgetManager.getInstance(appContext) ?: return
        for (providerName in QUOTA_PROVIDERS) {
            val provider = ComponentName(appContext.packageName, providerName)
            val ids = manager.getAppWidgetIds(provider)
            if (ids.isEmpty()) continue
            appContext.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids),
            )
        }
    }

    private companion object {
        val QUOTA_PROVIDERS = listOf(
            "com.bravador.ai.homewidget.HomeWidgetQuotaProvider",
            "com.bravador.ai.homewidget.HomeWidgetQuotaMediumProvider",
        )
    }
}
