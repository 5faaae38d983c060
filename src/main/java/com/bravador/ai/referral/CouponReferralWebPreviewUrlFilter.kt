/*
 * Predicate that accepts a URL exactly when ReferralUrlPolicy.allows returns true.
 */
package com.bravador.ai.referral

private class CouponReferralWebPreviewUrlFilter(private val receiver: ReferralUrlPolicy) : (String) -> Boolean {
    override fun invoke(url: String): Boolean {
        return receiver.allows(url)
    }
}
