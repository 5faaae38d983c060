/*
 * Hand-written kotlinx.serialization serializer that maps InboxPage's items, cursor and hasMore to
 * the wire names items, next_cursor and has_more. Encoding writes all three elements in order.
 * Decoding reads them either sequentially or by element index and records each one it sees in a
 * bit mask. Input missing any of the three is rejected with MissingFieldException, which names the
 * absent fields.
 */
package com.bravador.ai.inbox

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
object InboxPageSerializer : KSerializer<InboxPage> {
    private val itemsSerializer = ListSerializer(InboxMessage.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.inbox.InboxPage") {
        element("items", itemsSerializer.descriptor)
        // The element is nullable, so an explicit null cursor is accepted, but the key itself must
        // still be present.
        element("next_cursor", String.serializer().nullable.descriptor)
        element("has_more", Boolean.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: InboxPage) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, itemsSerializer, value.items)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.cursor)
            encodeBooleanElement(descriptor, 2, value.hasMore)
        }
    }

    override fun deserialize(decoder: Decoder): InboxPage = decoder.decodeStructure(descriptor) {
        var items: List<InboxMessage>? = null
        var cursor: String? = null
        // The false start value only satisfies initialization; the seen check rejects input that
        // never supplies has_more.
        var hasMore = false
        // Bit mask of the elements that were present in the input.
        var seen = 0
        // Sequential mode is used only when the format guarantees every element in declaration
        // order, so all three bits are set at once.
        if (decodeSequentially()) {
            items = decodeSerializableElement(descriptor, 0, itemsSerializer)
            cursor = decodeNullableSerializableElement(descriptor, 1, String.serializer())
            hasMore = decodeBooleanElement(descriptor, 2)
            seen = 7
        } else {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        items = decodeSerializableElement(descriptor, 0, itemsSerializer, items)
                        seen = seen or 1
                    }
                    1 -> {
                        cursor = decodeNullableSerializableElement(descriptor, 1, String.serializer(), cursor)
                        seen = seen or 2
                    }
                    2 -> {
                        hasMore = decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // All three elements are required.
        if (seen != 7) {
            // For example, seen = 5 (items and has_more) leaves bit 1 clear, so missing becomes
            // ["next_cursor"].
            val missing = (0 until 3).filter { seen and (1 shl it) == 0 }.map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // items is non-null here because bit 0 being set means element 0 was decoded; cursor may
        // still be null.
        InboxPage(items!!, cursor, hasMore)
    }
}
