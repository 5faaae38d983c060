/*
 * Carries five optional fields, four strings and one boolean, each null when absent.
 * UserBaseInfoResponseSerializer decodes it as the nested user_info element.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserBaseInfoBody(
    @SerialName("id") val id: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("secret_mobile") val secretMobile: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("is_student") val isStudent: Boolean? = null,
) {
    companion object {}
}
