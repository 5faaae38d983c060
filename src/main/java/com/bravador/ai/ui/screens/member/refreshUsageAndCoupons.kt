package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberSummary

/**
 * After a coupon was used or bought: the usage summary is read again (kept, and handed to [onSummaryChanged], only
 * when it loaded) and the shown coupon page is reloaded as loadCouponPage does (a failed page keeps the coupons shown).
 */
internal suspend fun refreshUsageAndCoupons(
    onSummaryChanged: ((MemberSummary) -> Unit)?,
    api: MemberApi,
    accessToken: String,
    userId: String,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
) {
    fetchSummaryRequest(api, accessToken, userId).value?.let { fresh ->
        summary.value = fresh
        onSummaryChanged?.invoke(fresh)
    }
    loadCouponPage(api, accessToken, userId, mutableStateOf(false), couponPage, coupons, couponTotal, couponError)
}
