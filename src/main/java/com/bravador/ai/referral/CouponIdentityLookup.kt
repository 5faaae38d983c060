package com.bravador.ai.referral

import com.bravador.ai.user.UserInfoApi
import io.ktor.client.HttpClient

/**
 * Yields null when the lookup fails or returns no data, and builds a new UserInfoApi on every
 * call.
 */
internal fun couponIdentityLookup(client: HttpClient): suspend (String) -> CouponReferralIdentity? = { uid ->
    val result = UserInfoApi(client, null, 5).fetchBaseInfo(uid)
    // The profile counts only when the lookup succeeded.
    result.data?.takeIf { result.success }?.let { profile ->
        CouponReferralIdentity(
            userId = profile.userId,
            maskedMobile = profile.secretMobile,
            nickname = profile.displayName,
        )
    }
}
