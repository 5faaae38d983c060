package com.bravador.ai.homewidget

import android.content.Context
import com.bravador.ai.member.MemberCouponListResponse
import com.bravador.ai.member.MemberSummary

/**
 * Called by MemberApi after it fetched member data for a user (kind 0: the usage summary, kind 1:
 * the reset coupons): the fetched data goes into the widgets' store and the placed widgets repaint.
 */
class HomeWidgetFetchCallback(
    private val appContext: Context,
    private val kind: Int,
) : (String, String, Any?) -> Unit {
    override fun invoke(accessToken: String, userId: String, fetched: Any?) {
        val credentials = HomeWidgetCredentials(userId, accessToken)
        when (kind) {
            0 -> (fetched as? MemberSummary)?.let { HomeWidgetSync.onUsageFetched(appContext, credentials, it) }
            else -> (fetched as? MemberCouponListResponse)?.let { HomeWidgetSync.onResetCouponsFetched(appContext, credentials, it) }
        }
    }
}
