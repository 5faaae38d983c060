/*
 * Runs after a successful payment. It first refreshes the usage data and the coupons for the
 * current coupon page. Only then does it bump the reload key and publish the success message, so
 * both changes arrive after the refreshed data is already in state.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberSummary

internal suspend fun reloadAfterPayment(
    successMessage: String,
    onSummaryChanged: ((MemberSummary) -> Unit)?,
    api: MemberApi,
    accessToken: String,
    userId: String,
    couponPage: MutableIntState,
    summary: MutableState<MemberSummary?>,
    coupons: MutableState<List<MemberCoupon>>,
    couponTotal: MutableIntState,
    couponError: MutableState<String?>,
    reloadKey: MutableIntState,
    paymentSucceededMessage: MutableState<String?>,
) {
    refreshUsageAndCoupons(
        onSummaryChanged = onSummaryChanged,
        api = api,
        accessToken = accessToken,
        userId = userId,
        couponPage = couponPage,
        summary = summary,
        coupons = coupons,
        couponTotal = couponTotal,
        couponError = couponError,
    )
    // The counter is only incremented, so each call produces a new value that differs from every
    // earlier one.
    reloadKey.intValue += 1
    paymentSucceededMessage.value = successMessage
}
