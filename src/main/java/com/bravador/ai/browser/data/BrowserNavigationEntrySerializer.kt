/*
 * Hand-written kotlinx.serialization serializer for BrowserNavigationEntry, which treats an entry
 * as a three-element class: url, title and timestampMillis. The descriptor fixes element indices
 * 0, 1 and 2, and both deserialize and serialize address elements by those indices.
 * childSerializers lists the element serializers in the same order. Decoding accepts formats that
 * stream elements in order and formats that report each element's index. Every field is required.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object BrowserNavigationEntrySerializer : GeneratedSerializer<BrowserNavigationEntry> {
    /**
     * Element indices follow declaration order here, so url is 0, title is 1 and timestampMillis
     * is 2; reordering these lines changes which index each field uses.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.browser.data.BrowserNavigationEntry",
    ) {
        element<String>("url")
        element<String>("title")
        element<Long>("timestampMillis")
    }

    /**
     * Must stay aligned with the descriptor's element order, which is String, String, Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Long.serializer(),
    )

    override fun deserialize(decoder: Decoder): BrowserNavigationEntry {
        val input = decoder.beginStructure(descriptor)
        var url: String? = null
        var title: String? = null
        var timestampMillis: Long? = null

        // When the format promises every element in declaration order with none missing, all three
        // are read directly by index without asking for element indices.
        if (input.decodeSequentially()) {
            url = input.decodeStringElement(descriptor, 0)
            title = input.decodeStringElement(descriptor, 1)
            timestampMillis = input.decodeLongElement(descriptor, 2)
        } else {
            // Otherwise elements may arrive in any order; a repeated index overwrites the earlier
            // value, and an index outside 0..2 throws UnknownFieldException.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> url = input.decodeStringElement(descriptor, 0)
                    1 -> title = input.decodeStringElement(descriptor, 1)
                    2 -> timestampMillis = input.decodeLongElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the null checks, so a missing field is reported only
        // after the decoder has consumed the whole object.
        input.endStructure(descriptor)

        // All three fields are required.
        return BrowserNavigationEntry(
            url = url ?: throw MissingFieldException("url", descriptor.serialName),
            title = title ?: throw MissingFieldException("title", descriptor.serialName),
            timestampMillis = timestampMillis
                ?: throw MissingFieldException("timestampMillis", descriptor.serialName),
        )
    }

    /**
     * All three elements are always written, in index order, so the output carries every field
     * that deserialize requires.
     */
    override fun serialize(encoder: Encoder, value: BrowserNavigationEntry) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.url)
        output.encodeStringElement(descriptor, 1, value.title)
        output.encodeLongElement(descriptor, 2, value.timestampMillis)
        output.endStructure(descriptor)
    }
}
