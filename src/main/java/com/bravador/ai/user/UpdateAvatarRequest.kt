/*
 * Carries one required string, sent under the serial name avatar_filename.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateAvatarRequest(
    @SerialName("avatar_filename") val avatarFileName: String,
) {
    companion object {}
}
