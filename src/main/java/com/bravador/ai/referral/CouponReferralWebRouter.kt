/*
 * Turns coupon-referral bridge URLs opened by the web page into navigation requests on a shared
 * flow. routeWebUrl first maps the URL to an action and checks the owner's nonce for new-chat
 * links. It then verifies the source page with ReferralUrlGuard, and finally tracks the click and
 * emits the request.
 */
package com.bravador.ai.referral

import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object CouponReferralWebRouter {
/**
 * tryEmit never suspends. One request can wait for a slow collector, and further requests are
 * dropped while that slot is full.
 */
private val requests = MutableSharedFlow<CouponReferralWebNavigation>(extraBufferCapacity = 1)
val requestFlow = requests.asSharedFlow()

// Returns false only when the URL is not a coupon referral bridge URL.
internal fun routeWebUrl(
    url: String,
    sourceUrl: String?,
    isUserGesture: Boolean,
    isMainFrame: Boolean,
    trustedReferralPage: Boolean,
    owner: CouponReferralWebOwner?,
    onReturn: () -> Unit,
): Boolean {
    val routePrefix = "exampleapp://www.app.example/mobile/v1/coupon-referral/open?action="
    val actionNewChatPrefix = "exampleapp://www.app.example/mobile/v1/coupon-referral/open?action=new-chat&bridge_nonce="
    // Every other action must match prefix plus wire value exactly. New-chat also accepts a nonce
    // suffix, but only when the suffix matches UUID_PATTERN.
    val action = CouponReferralWebAction.entries.firstOrNull { url == routePrefix + it.wireValue }
        ?: run {
            if (!url.startsWith(actionNewChatPrefix)) return@run null
            val candidate = url.removePrefix(actionNewChatPrefix)
            if (!CouponReferralWebOwner.UUID_PATTERN.matches(candidate)) return@run null
            CouponReferralWebAction.NewChat
        }
        ?: return false
    // A new-chat link whose owner is missing or invalid, has another origin, or has a different
    // nonce is still consumed by returning true, but nothing is emitted.
    if (action == CouponReferralWebAction.NewChat) {
        val currentOwner = owner ?: return true
        if (!currentOwner.isValid || currentOwner.origin != "https://web.app.example".trimEnd('/')) return true
        if (url != actionNewChatPrefix + currentOwner.bridgeNonce) return true
    }
    // The guard fails unless the call came from a user gesture in the main frame on a trusted
    // referral page. Any other click is consumed silently.
    if (ReferralUrlGuard.isTrustedReferralUrl(
            url = sourceUrl,
            baseUrl = "https://web.app.example",
            miniProgramEnabled = isUserGesture,
            schemeRegistered = isMainFrame,
            websiteUrlEnabled = trustedReferralPage,
        )
    ) {
        PageTracker.trackClick("referral.web.${action.wireValue}")
        requests.tryEmit(CouponReferralWebNavigation(action, onReturn, sourceUrl, owner))
    }
    return true
}
}
