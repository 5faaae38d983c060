/*
 * Decides whether a widget pin request added a widget by comparing AppWidgetManager's current ids
 * for widgetComponent against the before set. As activity lifecycle callbacks, it waits for some
 * activity to pause and then resume, and checks on that first resume. It then polls every 300ms on
 * the main looper until a new id appears or attempts run out. At that point it unregisters and
 * clears HomeWidgetHelper.homeWidget and shows a toast for success or for no widget detected.
 */
package com.bravador.ai.homewidget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class WidgetPinWatcher(
    val application: Application,
    val appWidgetManager: AppWidgetManager,
    val widgetComponent: ComponentName,
    val before: Set<Int>
) : Application.ActivityLifecycleCallbacks {
    /**
     * Together, these two flags start the check only on the first resume that follows a pause, and
     * later resumes do nothing.
     */
    var paused = false
    var retried = false

    fun checkPinResult(attemptsLeft: Int) {
        val afterIds = appWidgetManager.getAppWidgetIds(widgetComponent).toSet()
        // Any id missing from before counts as added, so a widget removed in the meantime does not
        // hide a new one.
        val result = if ((afterIds - before).isNotEmpty()) {
            PinOutcome.Added
        } else {
            PinOutcome.NotDetected
        }
        // Finishes when a widget is found or attempts run out. Starting from 10, that is up to 11
        // checks, 300ms apart, about 3 seconds. It unregisters whichever watcher HomeWidgetHelper holds.
        if (result == PinOutcome.Added || attemptsLeft <= 0) {
            HomeWidgetHelper.homeWidget?.let { it.application.unregisterActivityLifecycleCallbacks(it) }
            HomeWidgetHelper.homeWidget = null
            HomeWidgetHelper.showToast(
                application,
                if (result == PinOutcome.Added) "小组件添加成功" else "未检测到新增小组件；若桌面没有弹出确认，请在系统小组件列表中添加"
            )
        } else {
            // The launcher may not have registered the new widget yet; poll again shortly.
            Handler(Looper.getMainLooper()).postDelayed({
                checkPinResult(attemptsLeft - 1)
            }, 300L)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (paused && !retried) {
            retried = true
            checkPinResult(10)
        }
    }

    /**
     * A pause of any activity in the application sets the flag.
     */
    override fun onActivityPaused(activity: Activity) {
        paused = true
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
