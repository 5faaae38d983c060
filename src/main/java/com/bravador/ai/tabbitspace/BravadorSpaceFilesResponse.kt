/*
 * One decoded page of space files, where a missing items key yields an empty list and next_cursor
 * may be null.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceFilesResponse(
    val items: List<BravadorSpaceFile> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
)
