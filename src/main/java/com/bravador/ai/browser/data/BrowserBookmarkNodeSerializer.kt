/*
 * Converts a bookmark node tree to and from a ten-element structured form, and decodes and encodes
 * children through the serializer in slot 8 of BookmarkNode.lazySerializers. The descriptor fixes
 * each element's index and whether it may be absent. childSerializers, deserialize and serialize
 * all use those same indices, so their orders must stay aligned. Decoding records which elements
 * arrived in a bit mask, rejects input that lacks any of the four required elements, and fills in
 * defaults for the rest. Encoding leaves out elements whose values equal those defaults.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for the recursive [BookmarkNode] tree.
 */
@OptIn(InternalSerializationApi::class)
object BrowserBookmarkNodeSerializer : GeneratedSerializer<BookmarkNode> {
    /**
     * Each element's index is the position of its addElement call. The second argument marks the
     * element as optional, so only guid, type, name and dateAddedMillis must appear in the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserBookmarkNode", this, 10).apply {
            addElement("guid", false)
            addElement("type", false)
            addElement("name", false)
            addElement("url", true)
            addElement("dateAddedMillis", false)
            addElement("dateModifiedMillis", true)
            addElement("lastUsedTimeMillis", true)
            addElement("metaInfo", true)
            addElement("children", true)
            addElement("uniquePosition", true)
        }

    /**
     * Entry i is the serializer for element i. Slots 1, 7 and 8 come from
     * BookmarkNode.lazySerializers, so reordering the descriptor means reordering this array and
     * those lazy indices together.
     */
    override fun childSerializers(): Array<KSerializer<*>> = BookmarkNode.lazySerializers.let { lazy ->
        arrayOf(
            String.serializer(),
            lazy[1].value,
            String.serializer(),
            String.serializer().nullable,
            Long.serializer(),
            Long.serializer(),
            Long.serializer().nullable,
            lazy[7].value,
            lazy[8].value,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): BookmarkNode {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val lazy = BookmarkNode.lazySerializers
        // When the format reports sequential decoding, all ten elements are read in index order
        // without asking for indices, and every element is treated as present.
        val decodeSequentially = composite.decodeSequentially()
        var index: Int
        // Bit mask of the elements present in the input.
        var seen = 0

        // These are the starting values for elements that may never be read. Required elements are
        // checked through the mask before use, and optional ones are replaced with defaults when
        // the node is built.
        var guid = ""
        var type: BrowserBookmarkNodeType? = null
        var name = ""
        var url: String? = null
        var dateAddedMillis = 0L
        var dateModifiedMillis = 0L
        var lastUsedTimeMillis: Long? = null
        var metaInfo: Map<String, String>? = null
        var children: List<BookmarkNode>? = null
        var uniquePosition: String? = null

        // The sequential path sets seen to 0x3FF, which is all ten bits. As a result, the
        // dateModifiedMillis fallback below never applies there, and the decoded value is kept
        // even when it is 0.
        if (decodeSequentially) {
            guid = composite.decodeStringElement(descriptor, 0)
            type = composite.decodeSerializableElement(
                descriptor,
                1,
                lazy[1].value,
                null
            ) as BrowserBookmarkNodeType
            name = composite.decodeStringElement(descriptor, 2)
            url = composite.decodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                null
            ) as String?
            dateAddedMillis = composite.decodeLongElement(descriptor, 4)
            dateModifiedMillis = composite.decodeLongElement(descriptor, 5)
            lastUsedTimeMillis = composite.decodeNullableSerializableElement(
                descriptor,
                6,
                Long.serializer(),
                null
            ) as Long?
            metaInfo = composite.decodeSerializableElement(
                descriptor,
                7,
                lazy[7].value,
                null
            ) as Map<String, String>
            children = composite.decodeSerializableElement(
                descriptor,
                8,
                lazy[8].value,
                null
            ) as List<BookmarkNode>
            uniquePosition = composite.decodeNullableSerializableElement(
                descriptor,
                9,
                String.serializer(),
                null
            ) as String?
            seen = 0x3FF
        } else {
            var done = false
            while (!done) {
                // Each index that is read sets bit (1 shl index) in seen; for example, index 4
                // sets 0x10. An index outside 0..9 stops decoding with UnknownFieldException.
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        guid = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key receives what was already read for that element.
                        type = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            lazy[1].value,
                            type
                        ) as BrowserBookmarkNodeType?
                        seen = seen or 0x2
                    }
                    2 -> {
                        name = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        url = composite.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer(),
                            url
                        ) as String?
                        seen = seen or 0x8
                    }
                    4 -> {
                        dateAddedMillis = composite.decodeLongElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        dateModifiedMillis = composite.decodeLongElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        lastUsedTimeMillis = composite.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            Long.serializer(),
                            lastUsedTimeMillis
                        ) as Long?
                        seen = seen or 0x40
                    }
                    7 -> {
                        metaInfo = composite.decodeSerializableElement(
                            descriptor,
                            7,
                            lazy[7].value,
                            metaInfo
                        ) as Map<String, String>?
                        seen = seen or 0x80
                    }
                    8 -> {
                        children = composite.decodeSerializableElement(
                            descriptor,
                            8,
                            lazy[8].value,
                            children
                        ) as List<BookmarkNode>?
                        seen = seen or 0x100
                    }
                    9 -> {
                        uniquePosition = composite.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            String.serializer(),
                            uniquePosition
                        ) as String?
                        seen = seen or 0x200
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure runs before the required-field check, so a structure with missing fields is
        // still closed before the exception is thrown.
        composite.endStructure(descriptor)

        // guid, type, name and dateAddedMillis are required.
        if ((seen and 0x17) != 0x17) {
            // 0x17 covers bits 0, 1, 2 and 4. For input containing only guid, type and name, seen
            // is 0x7, the check fails, and the exception is built from the mask to name the
            // missing element.
            throwMissingFieldException(seen, 0x17, descriptor)
        }

        // Absent optional elements take defaults here. dateModifiedMillis falls back to
        // dateAddedMillis when bit 0x20 is unset, metaInfo becomes an empty map, and children
        // becomes an empty list. The cast of type relies on bit 0x2 having been required.
        return BookmarkNode(
            guid = guid,
            type = type as BrowserBookmarkNodeType,
            title = name,
            url = url,
            dateAddedMillis = dateAddedMillis,
            dateModifiedMillis = if ((seen and 0x20) != 0) dateModifiedMillis else dateAddedMillis,
            dateLastUsedMillis = lastUsedTimeMillis,
            metaInfo = metaInfo ?: emptyMap(),
            children = children ?: emptyList(),
            uniquePosition = uniquePosition
        )
    }

    /**
     * Elements 0, 1, 2 and 4 are always written. Each optional element is written only when the
     * format asks for defaults or when the value differs from what deserialize would substitute,
     * so an omitted element decodes back to the value it held.
     */
    override fun serialize(encoder: Encoder, value: BookmarkNode) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val lazy = BookmarkNode.lazySerializers

        composite.encodeStringElement(descriptor, 0, value.guid)
        composite.encodeSerializableElement(descriptor, 1, lazy[1].value, value.type)
        composite.encodeStringElement(descriptor, 2, value.name)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.url != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.url
            )
        }
        composite.encodeLongElement(descriptor, 4, value.dateAddedMillis)
        // This mirrors the decode fallback. With dateAddedMillis 1000 and dateModifiedMillis 1000,
        // the element is skipped, and reading it back yields 1000 again.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.dateModifiedMillis != value.dateAddedMillis) {
            composite.encodeLongElement(descriptor, 5, value.dateModifiedMillis)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.dateLastUsedMillis != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                Long.serializer(),
                value.dateLastUsedMillis
            )
        }
        // An empty metaInfo map is skipped, as is an empty children list below, because decoding
        // substitutes the same empty value when the element is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.metaInfo != emptyMap<String, String>()) {
            composite.encodeSerializableElement(descriptor, 7, lazy[7].value, value.metaInfo)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.children != emptyList<BookmarkNode>()) {
            composite.encodeSerializableElement(descriptor, 8, lazy[8].value, value.children)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.uniquePosition != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                9,
                String.serializer(),
                value.uniquePosition
            )
        }

        composite.endStructure(descriptor)
    }

    /**
     * BookmarkNode has no type parameters, so there are no parameter serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
