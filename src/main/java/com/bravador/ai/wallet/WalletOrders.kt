package com.bravador.ai.wallet

import com.bravador.ai.savings.LazyListSerializerFactory
import kotlin.LazyThreadSafetyMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = WalletOrdersSerializer::class)
data class WalletOrders(
    val items: List<WalletOrder>,
    @SerialName("next_cursor") val nextCursor: String? = null
) {
    fun withItems(items: List<WalletOrder>): WalletOrders = copy(items = items)

    override fun toString(): String = "WalletOrders(items=$items, next_cursor=$nextCursor)"

    /**
     * WalletOrdersSerializer reads slot 0 for the items element. In PUBLICATION mode, concurrent
     * first reads may each compute a value, but only one is published.
     */
    companion object {
        // Element serializers, created lazily; null where a built-in serializer is used.
        @JvmField
        val childSerializers: Array<Lazy<Any?>?> =
            arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION, LazyListSerializerFactory(22)), null)
    }
}
