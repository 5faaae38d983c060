package com.bravador.ai.referral

internal data class CouponReferralTask(
    val recordId: Long,
    val userId: String,
    val origin: String,
    val claimed: Boolean,
) {
    /**
     * Builds a new object on each call, with the keys record_id, user_id, origin and claimed.
     */
    fun toJson(): String {
        val builder = kotlinx.serialization.json.JsonObjectBuilder()
        y5.b_2.I(builder, "record_id", recordId)
        y5.b_2.J(builder, "user_id", userId)
        y5.b_2.J(builder, "origin", origin)
        y5.b_2.H(builder, "claimed", claimed)
        return builder.a().toString()
    }
}
