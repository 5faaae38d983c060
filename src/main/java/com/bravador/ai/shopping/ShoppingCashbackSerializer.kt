/*
 * Converts ShoppingCashback to and from a structure of five required fields: state, basis,
 * estimated_amount_cents, rate_basis_points and notice. Decoding uses fixed-order reads when the
 * format supports sequential decoding, and otherwise loops over indices until the decoder reports
 * it is done. An unknown index throws UnknownFieldException. Serialization always writes all five
 * fields in index order, with no default checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ShoppingCashbackSerializer : GeneratedSerializer<ShoppingCashback> {
    /**
     * The index of each name is the number passed to every decode and encode call below, so
     * reordering these breaks the mapping.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ShoppingCashback", this, 5).apply {
        addElement("state", isOptional = false)
        addElement("basis", isOptional = false)
        addElement("estimated_amount_cents", isOptional = false)
        addElement("rate_basis_points", isOptional = false)
        addElement("notice", isOptional = false)
    }

    /**
     * Serializer types follow index order: string, string, Long, Int and string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Long.serializer(), Int.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): ShoppingCashback {
        val composite = decoder.beginStructure(descriptor)
        var state: String? = null
        var basis: String? = null
        // Numeric fields start at 0 and are never null-checked, so a missing amount or rate
        // decodes as 0, while a missing string field fails at construction.
        var estimatedAmountCents = 0L
        var rateBasisPoints = 0
        var notice: String? = null
        if (composite.decodeSequentially()) {
            state = composite.decodeStringElement(descriptor, 0)
            basis = composite.decodeStringElement(descriptor, 1)
            estimatedAmountCents = composite.decodeLongElement(descriptor, 2)
            rateBasisPoints = composite.decodeIntElement(descriptor, 3)
            notice = composite.decodeStringElement(descriptor, 4)
        } else {
            var keepReading = true
            while (keepReading) {
                // Fields may arrive in any order, and a repeated index overwrites the earlier
                // value.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> keepReading = false
                    0 -> state = composite.decodeStringElement(descriptor, 0)
                    1 -> basis = composite.decodeStringElement(descriptor, 1)
                    2 -> estimatedAmountCents = composite.decodeLongElement(descriptor, 2)
                    3 -> rateBasisPoints = composite.decodeIntElement(descriptor, 3)
                    4 -> notice = composite.decodeStringElement(descriptor, 4)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The !! on state, basis and notice throws when any of them was absent from the input.
        return ShoppingCashback(state = state!!, basis = basis!!, estimatedAmountCents = estimatedAmountCents, rateBasisPoints = rateBasisPoints, notice = notice!!)
    }

    /**
     * Each field is encoded unconditionally, matching its required status in the descriptor.
     */
    override fun serialize(encoder: Encoder, value: ShoppingCashback) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.state)
        composite.encodeStringElement(descriptor, 1, value.basis)
        composite.encodeLongElement(descriptor, 2, value.estimatedAmountCents)
        composite.encodeIntElement(descriptor, 3, value.rateBasisPoints)
        composite.encodeStringElement(descriptor, 4, value.notice)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
