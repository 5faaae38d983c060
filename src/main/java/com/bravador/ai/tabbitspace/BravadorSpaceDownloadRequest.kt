/*
 * Request body that names a file by its id plus an expiry, serialized with snake_case keys.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceDownloadRequest(
    @SerialName("file_id") val fileId: String,
    @SerialName("expires_in") val expiresIn: Int = 1728000
)
