/*
 * Holds one page of wallet orders plus an optional next_cursor, with withItems returning a copy
 * that replaces only the item list.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletOrders(
    val items: List<WalletOrder>,
    @SerialName("next_cursor") val nextCursor: String? = null
) {
    fun withItems(items: List<WalletOrder>): WalletOrders = copy(items = items)

    override fun toString(): String = "WalletOrders(items=$items, next_cursor=$nextCursor)"
}
