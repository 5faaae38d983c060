/*
 * Response that carries a URL, which is an empty string when the key is absent.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceDownloadResponse(
    val url: String = ""
)
