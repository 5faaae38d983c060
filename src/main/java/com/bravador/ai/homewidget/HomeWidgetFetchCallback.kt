package com.bravador.ai.homewidget

import android.content.Context

/**
 * Called by MemberApi after it fetched member data for a user (kind 0: the usage summary, kind 1:
 * the reset coupons): the quota widgets update so they show the new usage and coupons.
 */
class HomeWidgetFetchCallback(
    private val appContext: Context,
    private val kind: Int,
) : (String, String, Any?) -> Unit {
    override fun invoke(accessToken: String, userId: String, fetched: Any?) {
        HomeWidgetCallback(appContext, kind).invoke(appContext)
    }
}
