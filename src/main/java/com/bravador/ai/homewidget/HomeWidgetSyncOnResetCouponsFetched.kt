package com.bravador.ai.homewidget

import android.content.Context
import com.bravador.ai.member.MemberCouponListResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Merges freshly fetched reset [coupons] into the widget's stored state and repaints only when
 * the merge returns true. A no-op with no widget placed.
 */
class HomeWidgetSyncOnResetCouponsFetched(
    private val context: Context,
    private val credentials: HomeWidgetCredentials,
    private val coupons: MemberCouponListResponse,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ids = HomeWidgetSync.widgetIds(context)
        // This check comes first, so with no widget placed the coupons are never merged into
        // stored state.
        if (ids.isEmpty()) return
        if (!HomeWidgetSync.usageRefresher(context).mergeResetCoupons(credentials, coupons)) return
        // Stored content is read again after the merge so the render shows the merged state.
        val content = HomeWidgetSync.usageRefresher(context).loadUsage()
        HomeWidgetSync.render(context, ids, content)
    }
}
