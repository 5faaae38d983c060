package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberPlan(
    @SerialName("plan_id") val planId: Int,
    @SerialName("member_level") val memberLevel: String,
    @SerialName("plan_period") val planPeriod: String? = null,
    val title: String? = null,
    @SerialName("mobile_content") val mobileContent: MemberMobileContent? = null,
    val purchase: MemberPurchase? = null
) {
    /**
     * Fixes plan id 3 and member level "pro"; every other field except mobile content stays null.
     */
    constructor(mobileContent: MemberMobileContent) : this(3, "pro", title = null, mobileContent = mobileContent)

    // Trimmed mobile content title, or the display name of the member level when it is blank.
    fun resolveTitle(): String =
        mobileContent?.title?.trim()?.takeIf { it.isNotEmpty() } ?: MemberHelper.getPlanDisplayName(memberLevel)
}
