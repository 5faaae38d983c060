/*
 * Holds one coupon referral record and serializes it to a JSON string with keys record_id,
 * user_id, origin and claimed.
 */
package com.bravador.ai.referral

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal data class CouponReferralTask(
    val recordId: Long,
    val userId: String,
    val origin: String,
    val claimed: Boolean,
) {
    fun toJson(): String {
        return buildJsonObject {
            put("record_id", recordId)
            put("user_id", userId)
            put("origin", origin)
            put("claimed", claimed)
        }.toString()
    }
}
