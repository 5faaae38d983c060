package com.bravador.ai.home.marketing

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/** 营销海报解析请求。 */
@Serializable
internal data class MarketingPopupResolveRequest(
    val platform: String,
    val distributionChannel: String,
    val versionName: String,
    val buildNumber: Long,
    val locale: String,
    @Required
    val protocolVersion: Int = 1,
    val supportedActions: List<String>,
    val handledPopups: List<String>,
)
