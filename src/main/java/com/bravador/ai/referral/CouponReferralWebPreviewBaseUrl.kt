/*
 * Supplier function returning the fixed web preview base URL string.
 */
package com.bravador.ai.referral

private class CouponReferralWebPreviewBaseUrl : () -> String {
    override fun invoke(): String {
        return "https://web.app.example"
    }
}
