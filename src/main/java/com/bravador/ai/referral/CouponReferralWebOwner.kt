package com.bravador.ai.referral

import kotlin.text.Regex

/**
 * User, session and tab data that own the referral WebView.
 */
data class CouponReferralWebOwner(
    val userId: String,
    val accessToken: String,
    val origin: String,
    val tabId: String,
    val bridgeNonce: String,
) {
    /**
     * origin is not checked here. buildInjectionScript normalizes it separately. The nonce must be
     * lowercase, so an uppercase UUID fails.
     */
    val isValid: Boolean
        get() = userId.isNotBlank() &&
            accessToken.isNotBlank() &&
            tabId.isNotBlank() &&
            UUID_PATTERN.matches(bridgeNonce)

    companion object {
        // Lowercase hexadecimal UUID in its canonical 8-4-4-4-12 form.
        val UUID_PATTERN = Regex(
            "^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$",
        )
    }
}
