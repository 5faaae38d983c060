/*
 * Fetches the coupon SKU for the given access token; the result's value may be null.
 */
package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberResult

internal suspend fun fetchCouponSkuRequest(
    api: MemberApi,
    accessToken: String,
): MemberResult<MemberCouponSku?> {
    return api.fetchCouponSku(token = accessToken)
}
