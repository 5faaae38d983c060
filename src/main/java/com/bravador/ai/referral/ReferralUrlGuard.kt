package com.bravador.ai.referral

import java.net.URI

object ReferralUrlGuard {
// Accepts only http(s) URLs with the base URL's scheme, host and port whose path is an allowed referral path.
fun isTrustedReferralUrl(
    url: String?,
    baseUrl: String,
    miniProgramEnabled: Boolean,
    schemeRegistered: Boolean,
    websiteUrlEnabled: Boolean,
): Boolean {
    // If any feature flag is off, every URL is rejected, even before parsing.
    if (!miniProgramEnabled || !schemeRegistered || !websiteUrlEnabled) return false
    // Malformed URLs throw while parsing, and this yields false.
    return runCatching {
        val parsed = URI(url ?: return false)
        val origin = URI(baseUrl)
        // Ports compare exactly, so an explicit :443 differs from an omitted port (-1).
        parsed.scheme in listOf("https", "http") &&
            parsed.scheme == origin.scheme &&
            parsed.host != null &&
            parsed.host == origin.host &&
            parsed.port == origin.port &&
            parsed.rawUserInfo == null &&
            parsed.rawPath in CouponReferralScripts.allowedPaths
    }.getOrDefault(false)
}
}
