/*
 * Serializable page of wallet operations, where next_cursor defaults to null when the payload
 * omits it.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.Serializable

@Serializable
data class WalletOperations(
    val items: List<WalletOperation>,
    val next_cursor: String? = null,
)
