package com.bravador.ai.referral

import kotlin.text.isBlank
import kotlin.text.substringAfterLast

object ReferralTracker {
    @JvmField
    val seenPairs = LinkedHashSet<Pair<String, String>>()

    /** Returns true only the first time a (user, origin) pair is recorded. */
    @Synchronized
    fun tryRecord(userId: String, origin: String): Boolean {
        // Blank user or origin is rejected before touching the set, so blanks are never recorded.
        if (userId.isBlank() || origin.isBlank()) return false
        // Only the text after the last '/' is kept, so "a/ABC" and "b/ABC" count as one pair.
        val inviterCode = origin.substringAfterLast('/')
        return seenPairs.add(userId to inviterCode)
    }
}
