/*
 * The nickname and avatar_url keys must be present but may be null. The authorization_status key
 * may be left out.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WechatProfile(
    val nickname: String?,
    @SerialName("avatar_url")
    val avatarUrl: String?,
    @SerialName("authorization_status")
    val authorizationStatus: String? = null,
)
