/*
 * Converts WalletOrders to and from kotlinx.serialization formats, with items at element index 0
 * and next_cursor at index 1. The list serializer for items is not built here: descriptor,
 * childSerializers, deserialize and serialize each read entry 0 of WalletOrders.childSerializers
 * and unwrap it with .value, so that entry must hold a serializer for List<WalletOrder>. Decoding
 * tracks elements read in a bit mask and requires only items. Encoding always writes items and
 * writes next_cursor only when it is non-null or defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object WalletOrdersSerializer : GeneratedSerializer<WalletOrders> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.wallet.WalletOrders") {
            element("items", (WalletOrders.childSerializers[0]!!.value as KSerializer<*>).descriptor)
            // Optional, so a page without next_cursor decodes with a null cursor.
            element("next_cursor", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            WalletOrders.childSerializers[0]!!.value as KSerializer<*>,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): WalletOrders {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazyDescriptors = WalletOrders.childSerializers
        var items: List<WalletOrder>? = null
        var nextCursor: String? = null
        // Bit mask of the elements that were read.
        var seen = 0

        if (compositeDecoder.decodeSequentially()) {
            // Sequential formats read both elements in order and set both mask bits at once.
            items = compositeDecoder.decodeSerializableElement(descriptor, 0, lazyDescriptors[0]!!.value as DeserializationStrategy<List<WalletOrder>>)
            nextCursor = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer())
            seen = 3
        } else {
            var done = false
            while (!done) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        // The list decoded so far is given as the previous value, in case items
                        // appears more than once.
                        items = compositeDecoder.decodeSerializableElement(descriptor, 0, lazyDescriptors[0]!!.value as DeserializationStrategy<List<WalletOrder>>, items)
                        seen = seen or 1
                    }
                    1 -> {
                        nextCursor = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // items is required.
        if ((seen and 1) != 1) {
            // Example: input carrying only next_cursor gives seen = 2, and 2 and 1 = 0, so this
            // throws and reports items as missing.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // items is non-null once bit 1 is set; nextCursor stays null when absent or explicitly
        // null.
        return WalletOrders(items!!, nextCursor)
    }

    override fun serialize(encoder: Encoder, value: WalletOrders) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, WalletOrders.childSerializers[0]!!.value as SerializationStrategy<List<WalletOrder>>, value.items)
        // When the encoder declines defaults, a null cursor is omitted, and decoding that output
        // restores null through the optional element.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * WalletOrders has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
