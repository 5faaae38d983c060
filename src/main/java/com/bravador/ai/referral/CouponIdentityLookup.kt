/*
 * Builds a lookup that fetches a user's base info by uid and maps it to a referral identity, or
 * null when the fetch fails.
 */
package com.bravador.ai.referral

import com.bravador.ai.user.UserInfoApi
import io.ktor.client.HttpClient

/**
 * Each call creates a new UserInfoApi; a missing userId becomes an empty string.
 */
internal fun couponIdentityLookup(client: HttpClient): suspend (String) -> CouponReferralIdentity? = { uid ->
    val result = UserInfoApi(client = client).fetchBaseInfo(uid)
    // The profile counts only when the lookup succeeded.
    result.value?.takeIf { result.isSuccess }?.let { profile ->
        CouponReferralIdentity(
            userId = profile.userId.orEmpty(),
            phone = profile.secretMobile,
            nickname = profile.displayName,
        )
    }
}
