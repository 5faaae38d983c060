package com.bravador.ai.referral

/** Account identity used to show the user on the referral page. */
data class CouponReferralIdentity(
    val userId: String,
    val phone: String,
    val nickname: String,
) {
    /** Returns the phone number with its middle digits masked, or null when it has no known format. */
    fun maskedPhone(expectedUserId: String): String? {
        // Gives null for another user's identity or a blank id, so stale data is never shown.
        if (userId != expectedUserId || userId.isBlank()) return null
        // Strips separators and maps bullet or middle dot to '*'. "+86 138-1234-5678" gives
        // "138****5678", and "•••••••5678" gives "*******5678".
        val normalized = phone.trim().replace(Regex("[\\s()-]"), "")
            .replace(Regex("[\u2022\u00B7]"), "*")
        val mainland = Regex("^(?:\\+?86)?([0-9]{3})(?:[0-9]{4}|\\*+)([0-9]{4})$")
            .matchEntire(normalized)
        return when {
            mainland != null ->
                mainland.groupValues[1] + "****" + mainland.groupValues[2]
            normalized.matches(Regex("^\\*+[0-9]{4}$")) ->
                "*******" + normalized.takeLast(4)
            else -> null
        }
    }

    /** Returns the nickname, or the masked phone when the nickname is empty or the anonymous default. */
    fun displayName(expectedUserId: String): String? {
        if (userId != expectedUserId || userId.isBlank()) return null
        // Nicknames are capped at 64 characters. Empty or default ones fall back to the masked
        // phone, which may be null.
        val name = nickname.trim().takeIf { it.isNotEmpty() && it != "匿名Tabber" }
        return name?.take(64) ?: maskedPhone(expectedUserId)
    }
}
