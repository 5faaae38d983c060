/*
 * Suspends while collecting the referral router's request flow, and hands each emitted request to
 * a single collector built from the session values and callback states.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.referral.CouponReferralWebNavigation
import com.bravador.ai.referral.CouponReferralWebRouter

/**
 * The callbacks arrive as State holders rather than plain lambdas, so each read of a holder gets
 * its current value. The login flag, token and user id stay fixed for this whole collection.
 */
internal suspend fun collectReferralNavigation(
    isLoggedIn: Boolean, accessToken: String, userId: String,
    destination: MutableState<CouponReferralWebNavigation?>, currentNewChat: State<(CouponReferralWebNavigation) -> Unit>,
    currentLogin: State<() -> Unit>, currentIndependentActivity: State<Boolean>,
    currentFeedback: State<() -> Unit>, currentDesktop: State<() -> Unit>,
    currentSavings: State<() -> Unit>, currentClose: State<() -> Unit>,
) {
    // Returns only when the flow completes or the calling coroutine is cancelled.
    CouponReferralWebRouter.requestFlow.collect(CouponReferralCollector(isLoggedIn, accessToken, userId, destination, currentNewChat, currentLogin, currentIndependentActivity, currentFeedback, currentDesktop, currentSavings, currentClose))
}
