/*
 * Request body holding a single file id, serialized under the JSON key file_id.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
data class AvatarFileIdRequest(
    @SerialName("file_id") val fileId: String,
) {
    companion object
}
