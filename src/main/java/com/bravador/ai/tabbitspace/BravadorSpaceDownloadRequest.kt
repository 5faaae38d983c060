package com.bravador.ai.tabbitspace

import kotlinx.serialization.Serializable

/**
 * With the library's default settings, expiresIn is left out of the encoded output when it equals
 * its default, unless encodeDefaults is on.
 */
@Serializable
data class BravadorSpaceDownloadRequest(
    val fileId: String,
    val expiresIn: Int = 1728000
)
