/*
 * Login request body; its defaults apply only to Kotlin construction, because its serializer
 * requires both fields when decoding.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MobilePromotionLoginRequestSerializer::class)
data class MobilePromotionLoginRequest(
    val platform: String = "android",
    @SerialName("app_version")
    val appVersion: String = "1.5.0"
)
