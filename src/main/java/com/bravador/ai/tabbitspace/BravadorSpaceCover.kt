/*
 * A space cover decoded from JSON, where status defaults to empty and url, kind and file_id may be
 * null.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceCover(
    val status: String = "",
    val url: String? = null,
    val kind: String? = null,
    @SerialName("file_id") val fileId: String? = null,
)
