/*
 * Carries one required string, sent under the serial name display_name.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDisplayNameRequest(
    @SerialName("display_name") val displayName: String,
) {
    companion object {}
}
