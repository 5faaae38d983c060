package com.bravador.ai.homewidget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.bravador.ai.HomeWidgetIds
import com.bravador.ai.LayoutIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** The small quota widget: remaining quota on an arc, the reset time and the reset-coupon pill. */
object QuotaSmallLayout {
    fun build(context: Context, widgetId: Int, size: HomeWidgetSize, content: HomeWidgetContent): RemoteViews {
        val views = RemoteViews(context.packageName, LayoutIds.home_widget_quota_small)
        val presentation = presentationOf(content)
        val density = context.resources.displayMetrics.density
        // The arc spans the upper quarter of a circle, 225° to 315°: a full quota sweeps all 90°.
        val geometry = HomeWidgetArcGeometry(HomeWidgetRect(0f, 0f, size.widthDp - 24f, size.heightDp.toFloat()))
        createStyledArcBitmap(geometry, density, 90f)?.let { views.setImageViewBitmap(HomeWidgetIds.home_widget_progress_track, it) }
        views.setInt(HomeWidgetIds.home_widget_progress_track, "setImageAlpha", 64)
        createStyledArcBitmap(geometry, density, 90f * (presentation.remainingPercent ?: 0) / 100f)
            ?.let { views.setImageViewBitmap(HomeWidgetIds.home_widget_progress, it) }
        views.setTextViewText(HomeWidgetIds.home_widget_arc_number, presentation.quotaText)
        views.setTextViewText(HomeWidgetIds.home_widget_arc_label, presentation.quotaLabel)
        views.setTextViewText(HomeWidgetIds.home_widget_arc_reset, presentation.resetText)
        bindCouponPill(views, presentation)
        views.setContentDescription(HomeWidgetIds.home_widget_quota_area, presentation.formatSummary())
        views.setOnClickPendingIntent(HomeWidgetIds.home_widget_quota_area, linkIntent(context, widgetId, HomeWidgetDeepLink.Usage.uri))
        return views
    }
}

/** What both quota widgets show for [content]: the remaining percent, its label and the reset time. */
internal fun presentationOf(content: HomeWidgetContent): HomeWidgetFeaturePresentation {
    val snapshot = content.snapshot
    val remaining = snapshot?.usedPercentage?.takeIf { it.isFinite() }?.let { (100 - it).coerceIn(0.0, 100.0).roundToInt() }
    val label = when (content.status) {
        HomeWidgetStatus.LoggedOut -> "登录后查看额度"
        HomeWidgetStatus.AuthenticationRequired -> "登录已过期"
        else -> if (remaining == null) "暂无额度信息" else "剩余额度"
    }
    // An exact reset time is shown as local time; otherwise the stored text (a date) is used.
    val resetText = snapshot?.resetAtMillis
        ?.let { SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(Date(it)) + "重置" }
        ?: snapshot?.resetText.orEmpty()
    return HomeWidgetFeaturePresentation(
        remainingPercent = remaining,
        quotaLabel = label,
        quotaText = remaining?.let { "$it%" } ?: "--",
        resetText = resetText,
        isLowQuota = remaining != null && remaining <= 10,
        resetCouponCount = snapshot?.resetCouponCount ?: 0,
    )
}

internal fun bindCouponPill(views: RemoteViews, presentation: HomeWidgetFeaturePresentation) {
    val count = presentation.resetCouponCount
    views.setViewVisibility(HomeWidgetIds.home_widget_reset_coupon_pill, if (count > 0) View.VISIBLE else View.GONE)
    views.setTextViewText(HomeWidgetIds.home_widget_reset_coupon_count, "重置券 %d 张".format(count))
}

/** Opens [uri] in this app (DeepLinkDispatchActivity takes widget and app-host links). */
internal fun linkIntent(context: Context, widgetId: Int, uri: String): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName)
    return PendingIntent.getActivity(
        context,
        31 * widgetId + uri.hashCode(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
}
