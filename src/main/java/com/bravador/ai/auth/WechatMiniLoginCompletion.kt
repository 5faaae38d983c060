package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required; decoding fails if any is missing. The keys are those of
 * WechatMiniLoginCompletionSerializer (wechat_mini_login, session, completion_code).
 */
@Serializable
data class WechatMiniLoginCompletion(
    @SerialName("wechat_mini_login") val isWechatMiniLogin: Boolean,
    val session: String,
    @SerialName("completion_code") val completionCode: String
)
