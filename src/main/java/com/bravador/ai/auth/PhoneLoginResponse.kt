/*
 * Models a phone-login reply in which every field is optional and defaults to null, so a reply
 * carrying any subset of keys decodes. Snake_case wire names are mapped onto camelCase properties.
 */
package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

/**
 * The serial name matches the descriptor name in PhoneLoginResponseSerializer. verifiedContactHash
 * comes first, so the positional constructor call there passes null for it.
 */
@Serializable
@SerialName(value = "com.bravador.ai.auth.PhoneLoginResponse")
data class PhoneLoginResponse(
    // Not part of the serialized form
    @Transient
    val verifiedContactHash: String? = null,
    val success: Boolean? = null,
    val message: String? = null,
    @SerialName("code")
    val authorizationCode: String? = null,
    @SerialName("user_id")
    val userId: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("expires_in")
    val expiresIn: Long? = null,
    @SerialName("is_new_user")
    val isNewUser: Boolean? = null,
    @SerialName("is_first_registration")
    val isFirstRegistration: Boolean? = null,
    val error: ApiErrorBody? = null,
    val detail: JsonElement? = null,
)
