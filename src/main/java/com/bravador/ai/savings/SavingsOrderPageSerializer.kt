/*
 * Serializes SavingsOrderPage as two elements: a required items list and an optional, nullable
 * next_cursor. Encoding always writes items, and writes next_cursor only when it is non-null or
 * the format asks for defaults. Decoding reads both elements in order when the decoder supports
 * sequential decoding. Otherwise it loops over element indices and records the ones it has seen in
 * a bit mask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SavingsOrderPageSerializer : GeneratedSerializer<SavingsOrderPage> {
    /**
     * PUBLICATION mode may build the list serializer more than once under contention, but every
     * caller then uses the first published instance.
     */
    private val itemsSerializer by lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SavingsOrder.serializer()) }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsOrderPage", this, 2).apply {
            // The flag marks optionality: items is required, while next_cursor may be absent.
            addElement("items", false)
            addElement("next_cursor", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(itemsSerializer, String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: SavingsOrderPage) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, itemsSerializer, value.items)
            if (shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
            }
        }
    }

    override fun deserialize(decoder: Decoder): SavingsOrderPage = decoder.decodeStructure(descriptor) {
        // Sequential decoding assumes both elements arrive in descriptor order, so no
        // missing-field check is made on this path.
        if (decodeSequentially()) {
            val items: List<SavingsOrder> = decodeSerializableElement(descriptor, 0, itemsSerializer, null)
            val nextCursor: String? = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            SavingsOrderPage(items, nextCursor)
        } else {
            var index: Int
            var bitMask0 = 0
            var items: List<SavingsOrder>? = null
            var nextCursor: String? = null
            do {
                index = decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which ends the element loop.
                if (index == -1) break
                when (index) {
                    0 -> {
                        items = decodeSerializableElement(descriptor, 0, itemsSerializer, items)
                        // Bit 1 records items and bit 2 records next_cursor. Only bit 1 is checked
                        // afterwards, because next_cursor defaults to null.
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        nextCursor = decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            } while (true)
            // "items" is required; "next_cursor" defaults to null
            if ((bitMask0 and 1) == 0) throw MissingFieldException("items", descriptor.serialName)
            // The bit check guarantees that items was assigned, so the !! cannot throw.
            SavingsOrderPage(items!!, nextCursor)
        }
    }
}
