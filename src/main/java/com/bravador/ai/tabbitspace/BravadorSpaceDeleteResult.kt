/*
 * Serializable per-file outcome of a delete, with `retryable` defaulting to false.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceDeleteResult(
    @SerialName("file_id") val fileId: String,
    val status: String,
    val retryable: Boolean = false,
)
