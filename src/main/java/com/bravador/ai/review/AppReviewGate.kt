/*
 * Records, per user, the day a review opportunity was first seen and, optionally, the latest
 * new-user day, each as a yyyyMMdd number in Shanghai time. Reads and writes go through the given
 * store under one process-wide lock. The review host takes the same lock when it marks a record
 * consumed, so the two read-modify-write steps never interleave.
 */
package com.bravador.ai.review

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class AppReviewGate(
    private val store: AppReviewStore,
) {
    companion object {
        internal val lock = Any()
    }
    fun tryRecordOpportunity(
        userId: String,
        newUser: Boolean = false,
    ): Boolean {
        val nowMillis = System.currentTimeMillis()
        return synchronized(AppReviewGate.Companion.lock) {
            // Blank ids are rejected outright; other ids are trimmed, so padded and plain forms
            // share one record.
            if (!userId.isBlank()) {
                runCatching {
                    val userId = userId.trim()
                    val calendar =
                        Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.ROOT).apply {
                            timeInMillis = nowMillis
                        }
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH) + 1
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    // Day encoded as yyyyMMdd.
                    val currentDay = (year * 10000) + (month * 100) + day
                    val saved = store.loadObservation(
                        userId
                    )
                    // An existing record keeps its first day; only a missing one starts at today,
                    // unconsumed.
                    val record = saved
                        ?: AppReviewRecord(
                        firstObservedDay = currentDay,
                        lastNewUserDay = null,
                        consumed = false,
                    )
                    val next = if (newUser) record.copy(lastNewUserDay = currentDay) else record
                    // Returns true without writing when nothing changed; otherwise the save result
                    // decides, and any thrown error becomes false.
                    saved == next || store.saveObservation(
                        userId,
                        next
                    )
                }.getOrDefault(false)
            } else {
                false
            }
        }
    }
}
