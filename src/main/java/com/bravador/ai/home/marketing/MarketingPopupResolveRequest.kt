package com.bravador.ai.home.marketing

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 营销海报解析请求。 */
@Serializable
data class MarketingPopupResolveRequest(
    @SerialName("platform")
    val platform: String,
    @SerialName("distribution_channel")
    val distributionChannel: String,
    @SerialName("version_name")
    val versionName: String,
    @SerialName("build_number")
    val buildNumber: Long,
    @SerialName("locale")
    val locale: String,
    @Required
    @SerialName("protocol_version")
    val protocolVersion: Int = 1,
    @SerialName("supported_actions")
    val supportedActions: List<String>,
    @SerialName("handled_popups")
    val handledPopups: List<String>,
)
