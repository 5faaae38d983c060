/*
 * kotlinx.serialization serializer for SavingsPage that maps its eight string properties to
 * snake_case keys. The file-level suppression allows use of the library's internal descriptor
 * class and throwMissingFieldException. The descriptor fixes each element's index, and
 * deserialize, serialize and the bit masks all rely on those indexes, so they must change
 * together. Decoding records which fields arrived in a bitmask and rejects input missing title or
 * subtitle, while the other six default to empty strings. Encoding always writes title and
 * subtitle, and writes the rest only when non-empty or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SavingsPageSerializer : GeneratedSerializer<SavingsPage> {
    /**
     * The second addElement argument marks an element optional; only title and subtitle are
     * required, matching the mask check after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsPage", this, 8).apply {
        addElement("title", false)
        addElement("subtitle", false)
        addElement("headline", true)
        addElement("search_placeholder", true)
        addElement("search_clear", true)
        addElement("search_results_format", true)
        addElement("search_empty_title", true)
        addElement("search_empty_hint", true)
    }

    /**
     * Every element is a plain String, so all eight slots share the String serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = Array<KSerializer<*>>(8) { String.serializer() }

    override fun deserialize(decoder: Decoder): SavingsPage {
        // Bit i of seen is set once element i has been read; for example, reading title and
        // headline gives 1 or 4 = 5.
        var seen = 0
        var title = ""
        var subtitle = ""
        var headline = ""
        var searchPlaceholder = ""
        var searchClear = ""
        var searchResultsFormat = ""
        var searchEmptyTitle = ""
        var searchEmptyHint = ""
        val composite = decoder.beginStructure(descriptor)
        // Sequential formats supply every element in descriptor order, so all fields are read and
        // all eight bits (255) are marked present.
        if (composite.decodeSequentially()) {
            title = composite.decodeStringElement(descriptor, 0)
            subtitle = composite.decodeStringElement(descriptor, 1)
            headline = composite.decodeStringElement(descriptor, 2)
            searchPlaceholder = composite.decodeStringElement(descriptor, 3)
            searchClear = composite.decodeStringElement(descriptor, 4)
            searchResultsFormat = composite.decodeStringElement(descriptor, 5)
            searchEmptyTitle = composite.decodeStringElement(descriptor, 6)
            searchEmptyHint = composite.decodeStringElement(descriptor, 7)
            seen = 255
        } else {
            loop@ while (true) {
                // Otherwise elements may arrive in any order: -1 ends the loop, and any index
                // outside 0..7 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> { title = composite.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { subtitle = composite.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    2 -> { headline = composite.decodeStringElement(descriptor, 2); seen = seen or 4 }
                    3 -> { searchPlaceholder = composite.decodeStringElement(descriptor, 3); seen = seen or 8 }
                    4 -> { searchClear = composite.decodeStringElement(descriptor, 4); seen = seen or 0x10 }
                    5 -> { searchResultsFormat = composite.decodeStringElement(descriptor, 5); seen = seen or 0x20 }
                    6 -> { searchEmptyTitle = composite.decodeStringElement(descriptor, 6); seen = seen or 0x40 }
                    7 -> { searchEmptyHint = composite.decodeStringElement(descriptor, 7); seen = seen or 0x80 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // title and subtitle have no defaults and must be present
        if ((seen and 3) != 3) {
            // Example: input with only title gives seen = 1, so seen and 3 is 1, and the exception
            // reports subtitle as the missing field.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SavingsPage(
            title = title,
            subtitle = subtitle,
            headline = headline,
            searchPlaceholder = searchPlaceholder,
            searchClear = searchClear,
            searchResultsFormat = searchResultsFormat,
            searchEmptyTitle = searchEmptyTitle,
            searchEmptyHint = searchEmptyHint
        )
    }

    override fun serialize(encoder: Encoder, value: SavingsPage) {
        val composite = encoder.beginStructure(descriptor)
        // Required elements are written unconditionally.
        composite.encodeStringElement(descriptor, 0, value.title)
        composite.encodeStringElement(descriptor, 1, value.subtitle)
        // Optional strings are omitted when empty unless the format encodes defaults; an omitted
        // headline decodes back to the same empty default.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.headline != "") {
            composite.encodeStringElement(descriptor, 2, value.headline)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.searchPlaceholder != "") {
            composite.encodeStringElement(descriptor, 3, value.searchPlaceholder)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.searchClear != "") {
            composite.encodeStringElement(descriptor, 4, value.searchClear)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.searchResultsFormat != "") {
            composite.encodeStringElement(descriptor, 5, value.searchResultsFormat)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.searchEmptyTitle != "") {
            composite.encodeStringElement(descriptor, 6, value.searchEmptyTitle)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.searchEmptyHint != "") {
            composite.encodeStringElement(descriptor, 7, value.searchEmptyHint)
        }
        composite.endStructure(descriptor)
    }

    /**
     * SavingsPage has no type parameters, so there are no argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
