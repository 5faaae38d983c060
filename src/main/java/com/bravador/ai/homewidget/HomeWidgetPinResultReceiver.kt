/*
 * Handles the pin-result broadcast. It unregisters the lifecycle listener held in
 * HomeWidgetHelper.homeWidget, clears that field, and shows a success or failure toast based on
 * the returned widget id.
 */
package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 接收 [android.appwidget.AppWidgetManager.requestPinAppWidget] 的
 * PendingIntent 回调（Android O+ 的交互）。
 */
class HomeWidgetPinResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns here, before the listener is touched, so it stays registered.
        if (intent.action != "com.bravador.ai.homewidget.PIN_RESULT") return
        val widgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        )
        // 添加流程已结束，不再监听 Activity 生命周期
        val listener = HomeWidgetHelper.homeWidget
        if (listener != null) {
            listener.application.unregisterActivityLifecycleCallbacks(listener)
        }
        HomeWidgetHelper.homeWidget = null
        // A missing id extra falls back to INVALID_APPWIDGET_ID, so it is reported as a failure.
        val message = if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            "小组件添加成功"
        } else {
            "小组件添加失败，请重试或在桌面手动添加"
        }
        HomeWidgetHelper.showToast(context, message)
    }
}
