package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.NetworkResult

/**
 * Only the access token is sent, with no user ID, and the returned SKU may be null.
 */
suspend fun fetchCouponSkuRequest(
    api: MemberApi,
    accessToken: String,
): NetworkResult<MemberCouponSku?> {
    return api.fetchCouponSku(accessToken = accessToken)
}
