package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 营销海报按钮的动作。
 */
@Serializable
data class MarketingPopupAction(
    val type: String,
    val url: String? = null,
    @SerialName("skill_id")
    val skillId: String? = null,
    @SerialName("skill_title")
    val skillTitle: String? = null,
)
