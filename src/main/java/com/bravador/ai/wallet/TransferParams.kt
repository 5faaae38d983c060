package com.bravador.ai.wallet

import kotlinx.serialization.Serializable

/**
 * `package` is backticked because it is a Kotlin keyword; the serialized name stays package.
 */
@Serializable
data class TransferParams(
    val mchId: String,
    val appId: String,
    val `package`: String,
)
