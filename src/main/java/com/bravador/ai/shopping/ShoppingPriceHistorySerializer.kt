/*
 * Converts ShoppingPriceHistory to and from any kotlinx.serialization format through a six-element
 * descriptor whose indexes 0 to 5 match the encode and decode calls below. childSerializers,
 * deserialize and serialize all take the rows serializer from
 * ShoppingPriceHistory.childSerializers, while the other elements use the built-in String and Long
 * serializers. Decoding records which elements arrived in a bit mask and hands it to a
 * ShoppingPriceHistory constructor that takes the mask first. The file-level suppression lets the
 * code reference kotlinx internal types such as GeneratedSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ShoppingPriceHistorySerializer : GeneratedSerializer<ShoppingPriceHistory> {
    /**
     * Each addElement call passes false for optional, so every one of the six elements is
     * required, and its position fixes the index used in the calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.shopping.ShoppingPriceHistory",
        this,
        6,
    ).apply {
        addElement("title", false)
        addElement("source", false)
        addElement("scope", false)
        addElement("observed_at", false)
        addElement("rows", false)
        addElement("notice", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Element 4 is read through .value, so the rows serializer comes from
        // ShoppingPriceHistory.childSerializers rather than being built here.
        val childSerializers = ShoppingPriceHistory.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            childSerializers[4].value,
            String.serializer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ShoppingPriceHistory {
        val decoder = decoder.beginStructure(descriptor)
        val childSerializers = ShoppingPriceHistory.childSerializers
        // Bit i is set when element i is read; 63 (binary 111111) means all six arrived, while an
        // input with only title and rows leaves 1 or 0x10 = 17.
        var seen = 0
        var title: String? = null
        var source: String? = null
        var scope: String? = null
        var observedAt = 0L
        var rows: List<ShoppingDetailRow>? = null
        var notice: String? = null
        // Sequential mode reads every element once in index order, so the mask can be set to 63
        // without checking each one.
        if (decoder.decodeSequentially()) {
            title = decoder.decodeStringElement(descriptor, 0)
            source = decoder.decodeStringElement(descriptor, 1)
            scope = decoder.decodeStringElement(descriptor, 2)
            observedAt = decoder.decodeLongElement(descriptor, 3)
            rows = decoder.decodeSerializableElement(
                descriptor,
                4,
                childSerializers[4].value as DeserializationStrategy<List<ShoppingDetailRow>>,
                null,
            )
            notice = decoder.decodeStringElement(descriptor, 5)
            seen = 63
        } else {
            while (true) {
                // A result of -1 marks the end of the structure; any index above 5 throws
                // UnknownFieldException.
                val index = decoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        title = decoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        source = decoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        scope = decoder.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        observedAt = decoder.decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        // The rows already read are passed back as the previous value, so a
                        // repeated rows key reaches the decoder together with the earlier list.
                        rows = decoder.decodeSerializableElement(
                            descriptor,
                            4,
                            childSerializers[4].value as DeserializationStrategy<List<ShoppingDetailRow>>,
                            rows,
                        )
                        seen = seen or 0x10
                    }
                    5 -> {
                        notice = decoder.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure must follow the last element read, in either mode, before the object is
        // built.
        decoder.endStructure(descriptor)
        // The seen-mask constructor reports any field that was not present.
        return ShoppingPriceHistory(
            seen,
            title,
            source,
            scope,
            observedAt,
            rows,
            notice,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ShoppingPriceHistory) {
        // All six elements are written in index order with none skipped, matching the descriptor
        // where every element is required.
        val encoder = encoder.beginStructure(descriptor)
        val childSerializers = ShoppingPriceHistory.childSerializers
        encoder.encodeStringElement(descriptor, 0, value.title)
        encoder.encodeStringElement(descriptor, 1, value.source)
        encoder.encodeStringElement(descriptor, 2, value.scope)
        encoder.encodeLongElement(descriptor, 3, value.observedAt)
        encoder.encodeSerializableElement(
            descriptor,
            4,
            childSerializers[4].value as SerializationStrategy<List<ShoppingDetailRow>>,
            value.rows,
        )
        encoder.encodeStringElement(descriptor, 5, value.notice)
        encoder.endStructure(descriptor)
    }
}
