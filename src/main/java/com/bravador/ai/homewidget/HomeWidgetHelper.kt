package com.bravador.ai.homewidget

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.Toast

/** What the widget gallery calls: the preview content, the previews, and the pin request. */
object HomeWidgetHelper {
    /** The watcher of the pin request in flight; the pin result or the watcher itself clears it. */
    @JvmField
    var homeWidget: WidgetPinWatcher? = null

    suspend fun loadContent(context: Context): HomeWidgetContent = HomeWidgetSync.previewContent(context)

    /** Draws [style]'s widget for [content] into [container], scaled to the container. */
    fun bindPreview(container: FrameLayout, style: HomeWidgetStyle, size: HomeWidgetSize, content: HomeWidgetContent) {
        val frame = container.getChildAt(0) as? HomeWidgetPreviewFrame
            ?: HomeWidgetPreviewFrame(container.context).also { container.addView(it) }
        frame.removeAllViews()
        val views = when (style) {
            HomeWidgetStyle.QuotaSmall -> QuotaSmallLayout.build(frame.context, 0, size, content)
            HomeWidgetStyle.QuotaMedium -> QuotaMediumLayout.build(frame.context, 0, size, content)
        }
        frame.addView(views.apply(frame.context, frame))
        frame.dimensions = size
        frame.requestLayout()
    }

    /**
     * Asks the launcher to pin [style]'s widget. The result comes back to HomeWidgetPinResultReceiver;
     * launchers that never answer are covered by a WidgetPinWatcher that looks for a new widget id when
     * the app resumes. False when the launcher does not take pin requests.
     */
    fun widgetAdd(context: Context, style: HomeWidgetStyle): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        if (!manager.isRequestPinAppWidgetSupported) return false
        val application = context.applicationContext as Application
        val component = ComponentName(context, style.provider)
        homeWidget?.let { application.unregisterActivityLifecycleCallbacks(it) }
        val watcher = WidgetPinWatcher(application, manager, component, manager.getAppWidgetIds(component).toSet())
        application.registerActivityLifecycleCallbacks(watcher)
        homeWidget = watcher
        val callback = PendingIntent.getBroadcast(
            context,
            style.ordinal,
            Intent("com.bravador.ai.homewidget.PIN_RESULT").setClass(context, HomeWidgetPinResultReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        return manager.requestPinAppWidget(component, null, callback)
    }

    fun showToast(context: Context, message: String) {
        val appContext = context.applicationContext
        Handler(Looper.getMainLooper()).post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }
}
