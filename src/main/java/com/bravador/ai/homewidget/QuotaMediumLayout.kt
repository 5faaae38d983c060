package com.bravador.ai.homewidget

import android.content.Context
import android.widget.RemoteViews
import com.bravador.ai.HomeWidgetIds
import com.bravador.ai.LayoutIds
import kotlin.math.roundToInt

/** The medium quota widget: remaining quota in a ring, the reset time, and four shortcut tiles. */
object QuotaMediumLayout {
    fun build(context: Context, widgetId: Int, size: HomeWidgetSize, content: HomeWidgetContent): RemoteViews {
        val views = RemoteViews(context.packageName, LayoutIds.home_widget_quota_medium)
        val presentation = presentationOf(content)
        val density = context.resources.displayMetrics.density
        // The ring slot is 88dp square; the ring starts at 12 o'clock and a full quota closes it.
        val ringPx = (88 * density).roundToInt()
        val stroke = 8 * density
        createArcBitmap(stroke, 360f, ringPx)?.let { views.setImageViewBitmap(HomeWidgetIds.home_widget_progress_track, it) }
        views.setInt(HomeWidgetIds.home_widget_progress_track, "setImageAlpha", 64)
        createArcBitmap(stroke, 3.6f * (presentation.remainingPercent ?: 0), ringPx)
            ?.let { views.setImageViewBitmap(HomeWidgetIds.home_widget_progress, it) }
        views.setTextViewText(HomeWidgetIds.home_widget_ring_number, presentation.quotaText)
        views.setTextViewText(HomeWidgetIds.home_widget_ring_label, presentation.quotaLabel)
        views.setTextViewText(HomeWidgetIds.home_widget_ring_reset, presentation.resetText)
        bindCouponPill(views, presentation)
        views.setContentDescription(HomeWidgetIds.home_widget_quota_area, presentation.formatSummary())
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_quota_area, linkIntent(context, widgetId, HomeWidgetDeepLink.Usage.uri))
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_grid_new_chat, linkIntent(context, widgetId, HomeWidgetLinks.chatOpenUri))
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_grid_coupon, linkIntent(context, widgetId, HomeWidgetLinks.savingsOpenUri))
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_grid_upload_file, linkIntent(context, widgetId, HomeWidgetDeepLink.UploadFile.uri))
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_grid_upload_image, linkIntent(context, widgetId, HomeWidgetDeepLink.UploadImage.uri))
        return views
    }
}
