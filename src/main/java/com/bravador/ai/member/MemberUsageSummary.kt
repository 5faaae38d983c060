package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field has a default, so a partial or empty object still decodes. Usage and reset values
 * stay raw JsonElement.
 */
@Serializable
data class MemberUsageSummary(
    @SerialName("user_id") val userId: String = "",
    @SerialName("member_level") val reportedMemberLevel: String? = null,
    @SerialName("usage_percentage") val usagePercentage: JsonElement? = null,
    @SerialName("remaining_reset_hours") val remainingResetHours: JsonElement? = null,
    @SerialName("remaining_reset_minutes") val remainingResetMinutes: JsonElement? = null,
    @SerialName("current_cycle_start") val currentCycleStart: String? = null,
    @SerialName("current_cycle_end") val currentCycleEnd: String? = null,
    @SerialName("membership_end_time") val membershipEndTime: String? = null,
    @SerialName("is_subscription") val isSubscription: Boolean? = null,
    /** The server's text for when the cycle resets, shown when neither remaining count is given. */
    @SerialName("reset_label") val resetLabel: String? = null,
) {
    /**
     * A missing or null member_level reads as "free", matching MemberLevelSerializer's default.
     */
    val effectiveMemberLevel: String
        get() = reportedMemberLevel ?: "free"
}

/** The usage summary that the member screens, chat and the home widgets read. */
typealias MemberSummary = MemberUsageSummary
