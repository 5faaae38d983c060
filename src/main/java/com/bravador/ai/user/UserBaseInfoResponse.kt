/*
 * Models a response whose success flag, message and user body (keyed "user_info") all default to
 * null.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserBaseInfoResponse(
    val success: Boolean? = null,
    val message: String? = null,
    @SerialName("user_info")
    val userInfo: UserBaseInfoBody? = null,
)
