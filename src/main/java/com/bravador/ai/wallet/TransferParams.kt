package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized name is package, a Kotlin keyword; the property is packageName.
 */
@Serializable
data class TransferParams(
    val mchId: String,
    val appId: String,
    @SerialName("package") val packageName: String,
)
