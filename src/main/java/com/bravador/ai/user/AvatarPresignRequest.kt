/*
 * Request body with a file's category, original name, content type and size, each sent as a
 * required snake_case key.
 */
package com.bravador.ai.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
data class AvatarPresignRequest(
    @SerialName("file_category") val fileCategory: String,
    @SerialName("original_filename") val originalFilename: String,
    @SerialName("content_type") val contentType: String,
    @SerialName("file_size") val fileSize: Int,
) {
    /**
     * Fills the three text fields with fixed JPEG avatar values so callers supply only the size.
     */
    constructor(fileSize: Int) : this("avatar", "avatar.jpg", "image/jpeg", fileSize)

    companion object
}
