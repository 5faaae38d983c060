package com.bravador.ai.referral

import android.content.Context
import android.content.SharedPreferences
import kotlin.text.isBlank
import kotlin.text.substringAfterLast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ReferralTracker {
    @JvmField
    val seenPairs = LinkedHashSet<Pair<String, String>>()

    private val candidate = MutableStateFlow<ReferralCandidate?>(null)

    /** The referral code waiting to be claimed by the signed-in user, if any. */
    val state: StateFlow<ReferralCandidate?> = candidate

    private var prefs: SharedPreferences? = null

    /** The referral entry's verified eligibility (one user, token and origin); null until one is verified. */
    val eligibility = MutableStateFlow<CouponReferralEligibility?>(null)

    /** Whether the tracker is bound to [userId] and its eligibility still holds for this token and origin. */
    fun isTrackedFor(userId: String, accessToken: String, origin: String): Boolean =
        prefs?.getString("user_id", null) == userId && eligibility.value?.matches(userId, accessToken, origin) == true

    /** Returns true only the first time a (user, origin) pair is recorded. */
    @Synchronized
    fun tryRecord(userId: String, origin: String): Boolean {
        // Blank user or origin is rejected before touching the set, so blanks are never recorded.
        if (userId.isBlank() || origin.isBlank()) return false
        // The whole origin is kept, so "a/ABC" and "b/ABC" count as two pairs.
        return seenPairs.add(userId to origin)
    }

    /**
     * Binds the tracker to [userId]: the kept code is loaded for that user; a code kept while another
     * user was bound is dropped.
     */
    @Synchronized
    fun bind(context: Context, userId: String) {
        val store = context.applicationContext.getSharedPreferences("bravador_referral", Context.MODE_PRIVATE)
        prefs = store
        val owner = store.getString("user_id", null)
        if (owner != null && owner != userId) store.edit().remove("code").remove("source").remove("claim").apply()
        store.edit().putString("user_id", userId).apply()
        val code = store.getString("code", null)
        candidate.value = code?.let { ReferralCandidate(it, store.getString("source", null).orEmpty()) }
    }

    /**
     * Keeps the invite code an opened link carries (its invite_code, as the share link and the mini program's path
     * give it) for the next login to claim: the code belongs to whoever signs in next on this device.
     */
    @Synchronized
    fun recordReferral(context: Context, url: String?) {
        val query = url?.let { runCatching { java.net.URI(it).rawQuery }.getOrNull() } ?: return
        val raw = query.split('&').firstOrNull { it.substringBefore('=') == "invite_code" }?.substringAfter('=', "")
        val code = CouponReferralUtil.normalizeInviteCode(raw?.let { runCatching { java.net.URLDecoder.decode(it, "UTF-8") }.getOrNull() }) ?: return
        val store = context.applicationContext.getSharedPreferences("bravador_referral", Context.MODE_PRIVATE)
        prefs = store
        store.edit().remove("user_id").putString("code", code).putString("source", "链接").apply()
        candidate.value = ReferralCandidate(code, "链接")
    }

    /** Keeps the login record the server made for the bound user's claim (none: the claim is forgotten). */
    @Synchronized
    internal fun recordClaim(task: CouponReferralTask?) {
        val store = prefs ?: return
        if (task == null) store.edit().remove("claim").apply() else store.edit().putString("claim", task.toJson()).apply()
    }

    /** Drops the kept code once it has been claimed. */
    @Synchronized
    fun clear(context: Context) {
        context.applicationContext.getSharedPreferences("bravador_referral", Context.MODE_PRIVATE)
            .edit().remove("code").remove("source").apply()
        candidate.value = null
    }

    /** Forgets the code in memory after a failed claim; the kept copy is tried again at the next login. */
    @Synchronized
    fun reset() {
        candidate.value = null
    }
}
