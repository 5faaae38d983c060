/*
 * Starts the coupon flow at most once per new claim revision, and only for a logged-in user with a
 * non-blank token.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent

internal suspend fun lchCouponClaimEffect(
    lchCouponClaimRevision: Int,
    isLoggedIn: Boolean,
    accessToken: String,
    inputComponent: HomeV2LiveInputComponent,
    onRequestLogin: () -> Unit,
    handledLchCouponClaimRevision: MutableState<Int>,
) {
    if (lchCouponClaimRevision <= handledLchCouponClaimRevision.value) return
    // The revision is marked handled before the login check. A claim made while logged out is
    // therefore dropped, not retried later under the same revision.
    handledLchCouponClaimRevision.value = lchCouponClaimRevision
    if (isLoggedIn.not() || accessToken.isBlank()) return
    inputComponent.presenter.startCouponFlow(
        accessToken = accessToken,
        onAuthRequired = onRequestLogin,
    )
}
