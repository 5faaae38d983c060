package com.bravador.ai.referral

import java.util.UUID

/**
 * The referral page owners of one WebView tab (CouponReferralWebBinding's config store): one owner, with its own
 * bridge nonce, per signed-in user, token and origin, the last [maxOwners] kept; [current] is the owner of the page
 * the tab shows, null off a trusted referral page.
 */
internal class CouponReferralWebOwnerStore(private val tabId: String, private val maxOwners: Int) {
    private val owners = LinkedHashMap<Triple<String, String, String>, CouponReferralWebOwner>(maxOwners, 0.75f, true)
    var current: CouponReferralWebOwner? = null

    /** The owner for a page at [url]: null (and no current owner) unless it is a trusted referral page of [origin]. */
    fun ownerFor(url: String?, userId: String, accessToken: String, origin: String): CouponReferralWebOwner? {
        val baseUrl = origin.trimEnd('/')
        if (userId.isBlank() || accessToken.isBlank() ||
            !ReferralUrlGuard.isTrustedReferralUrl(url, baseUrl, true, true, true)
        ) {
            current = null
            return null
        }
        val owner = owners.getOrPut(Triple(userId, accessToken, baseUrl)) {
            CouponReferralWebOwner(userId, accessToken, baseUrl, tabId, UUID.randomUUID().toString())
        }
        while (owners.size > maxOwners) owners.remove(owners.keys.first())
        current = owner
        return owner
    }

    /** The current owner while it still belongs to this user, token and origin. */
    fun currentOwner(userId: String, accessToken: String, origin: String): CouponReferralWebOwner? =
        current?.takeIf { it.userId == userId && it.accessToken == accessToken && it.origin == origin.trimEnd('/') }
}
