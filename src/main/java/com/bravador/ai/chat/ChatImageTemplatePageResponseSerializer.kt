/*
 * Encodes and decodes ChatImageTemplatePageResponse with kotlinx.serialization as a six-element
 * structure: a list of ChatImageTemplateListItem followed by four Ints and a Boolean. The
 * descriptor fixes the element names and indices. serialize, deserialize and childSerializers all
 * address elements by those same indices, 0 to 5. The list serializer is created lazily and shared
 * by all three methods. Decoding handles both formats that read sequentially and formats that
 * report element indices one at a time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChatImageTemplatePageResponseSerializer :
    GeneratedSerializer<ChatImageTemplatePageResponse> {
    /**
     * Indices follow addElement order, so items is 0 and has_more is 5. The snake_case names here
     * are the keys a format such as JSON sees, while the Kotlin properties are camelCase. Passing
     * false marks every element as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatImageTemplatePageResponse", this, 6).apply {
            addElement("items", false)
            addElement("total", false)
            addElement("page", false)
            addElement("page_size", false)
            addElement("total_pages", false)
            addElement("has_more", false)
        }

    /** Element 0's list serializer, built on first use. */
    private val childSerializers = arrayOf(lazy { ListSerializer(ChatImageTemplateListItem.serializer()) })

    /**
     * Returns one serializer per element in index order, reusing the Int serializer for elements 1
     * to 4. Reading .value here builds the lazy list serializer if no earlier call has done so.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = childSerializers
        val intSerializer = Int.serializer()
        return arrayOf(
            serializers[0].value,
            intSerializer,
            intSerializer,
            intSerializer,
            intSerializer,
            Boolean.serializer(),
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: ChatImageTemplatePageResponse,
    ) {
        // Elements are written in index order between beginStructure and endStructure. The cast on
        // the lazy value is unchecked and relies on slot 0 holding the list serializer.
        val composite = encoder.beginStructure(descriptor)
        val serializers = childSerializers
        composite.encodeSerializableElement(
            descriptor,
            0,
            serializers[0].value as SerializationStrategy<List<ChatImageTemplateListItem>>,
            value.items,
        )
        composite.encodeIntElement(descriptor, 1, value.total)
        composite.encodeIntElement(descriptor, 2, value.page)
        composite.encodeIntElement(descriptor, 3, value.pageSize)
        composite.encodeIntElement(descriptor, 4, value.totalPages)
        composite.encodeBooleanElement(descriptor, 5, value.hasMore)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ChatImageTemplatePageResponse {
        val composite = decoder.beginStructure(descriptor)
        val serializers = childSerializers
        // Fields start from defaults, so an absent Int element comes out as 0 and an absent
        // has_more as false. items has no default and stays null if it is never decoded.
        var items: List<ChatImageTemplateListItem>? = null
        var total = 0
        var page = 0
        var pageSize = 0
        var totalPages = 0
        var hasMore = false
        // Bit mask of the elements that were read
        var seen = 0
        // A decoder that reports decodeSequentially supplies every element in index order, so all
        // six are read directly without asking for indices.
        if (composite.decodeSequentially()) {
            items = composite.decodeSerializableElement(
                descriptor,
                0,
                serializers[0].value as DeserializationStrategy<List<ChatImageTemplateListItem>?>,
                null,
            )
            total = composite.decodeIntElement(descriptor, 1)
            page = composite.decodeIntElement(descriptor, 2)
            pageSize = composite.decodeIntElement(descriptor, 3)
            totalPages = composite.decodeIntElement(descriptor, 4)
            hasMore = composite.decodeBooleanElement(descriptor, 5)
            // 63 sets all six bits: 1 + 2 + 4 + 8 + 16 + 32.
            seen = 63
        } else {
            var keepLoading = true
            while (keepLoading) {
                // Elements may arrive in any order, and each index writes its field and sets its
                // bit. For example, page then total gives seen = 4 or 2 = 6. A repeated Int key
                // overwrites the earlier value.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> keepLoading = false
                    0 -> {
                        // The list decoded so far is passed as the previous value, so a repeated
                        // items key is handed the earlier list.
                        items = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            serializers[0].value as DeserializationStrategy<List<ChatImageTemplateListItem>?>,
                            items,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        total = composite.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        page = composite.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        pageSize = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        totalPages = composite.decodeIntElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        hasMore = composite.decodeBooleanElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs only after DECODE_DONE or after the sequential read, once every
        // element of the structure has been consumed.
        composite.endStructure(descriptor)
        // If items was never decoded, the !! throws NullPointerException here, while the other
        // fields keep their defaults.
        return ChatImageTemplatePageResponse(
            items!!,
            total,
            page,
            pageSize,
            totalPages,
            hasMore,
        )
    }
}
