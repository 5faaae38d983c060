/*
 * Response holding an optional url and file id; keys that are absent decode as null.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
data class AvatarPresignResponse(
    val url: String? = null,
    @SerialName("file_id") val fileId: String? = null,
) {
    companion object
}
