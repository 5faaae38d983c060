/*
 * Carries three nullable fields under the serial names success, message and avatar_url, each
 * defaulting to null when absent.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvatarPublishResponse(
    @SerialName("success") val success: Boolean? = null,
    @SerialName("message") val message: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
) {
    companion object {}
}
