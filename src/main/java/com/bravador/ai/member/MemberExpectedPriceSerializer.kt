/*
 * Converts MemberExpectedPrice to and from a structure with required sale_price and currency keys,
 * in the shape of a plugin-generated serializer; the file-level opt-in and suppression give access
 * to the library's internal helpers. deserialize records each key it reads in a bitmask and
 * rejects a payload missing either key, and serialize writes the same indices in the same order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.member

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object MemberExpectedPriceSerializer : GeneratedSerializer<MemberExpectedPrice> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberExpectedPrice", this, 2).apply {
            // Index 0 is sale_price, which fills the amount property.
            addElement("sale_price", false)
            addElement("currency", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): MemberExpectedPrice {
        val composite = decoder.beginStructure(descriptor)
        var salePrice: String? = null
        var currency: String? = null
        // Bit 1 records sale_price and bit 2 records currency; a payload with only currency leaves
        // seen at 2, and 2 and 3 is 2, not 3, so the check below throws.
        var seen = 0
        if (composite.decodeSequentially()) {
            salePrice = composite.decodeStringElement(descriptor, 0)
            currency = composite.decodeStringElement(descriptor, 1)
            // Sequential decoding always reads both elements, so both bits are set at once.
            seen = 3
        } else {
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        salePrice = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        currency = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the missing-field check, so a missing key is reported
        // only after the whole object has been consumed.
        composite.endStructure(descriptor)

        // Both fields are required.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // Once the mask check passes, both locals hold values from decodeStringElement, so
        // requireNotNull does not fail here.
        return MemberExpectedPrice(
            amount = requireNotNull(salePrice),
            currency = requireNotNull(currency)
        )
    }

    override fun serialize(encoder: Encoder, value: MemberExpectedPrice) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.amount)
            encodeStringElement(descriptor, 1, value.currency)
        }
    }
}
