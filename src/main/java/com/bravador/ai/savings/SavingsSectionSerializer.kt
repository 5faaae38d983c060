/*
 * Converts SavingsSection values to and from any kotlinx.serialization format by hand, in the
 * shape the plugin generates. A ten-element descriptor fixes the serial names and element indices,
 * deserialize reads elements either in one fixed pass or by index lookup, and serialize writes
 * them back by the same indices. A bitmask records which elements were read, and only the first
 * three are required; the other seven fall back to empty strings, empty lists or null, and
 * serialize omits them when they hold those same defaults. The index order must agree across
 * descriptor, childSerializers, deserialize and serialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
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
 * A singleton object, so the descriptor is built once and shared by every encode and decode; as a
 * GeneratedSerializer it also reports child and type-parameter serializers to the framework.
 */
object SavingsSectionSerializer : GeneratedSerializer<SavingsSection> {
    /**
     * Element indices 0 to 9 are the positions used throughout below, and the snake_case names are
     * the keys the format reads and writes; for example, the key short_title fills shortTitle. The
     * isOptional flags leave only the three leading elements as ones a payload must contain.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsSection", this, 10).apply {
                addElement("id", isOptional = false)
                addElement("title", isOptional = false)
                addElement("description", isOptional = false)
                addElement("short_title", isOptional = true)
                addElement("items", isOptional = true)
                addElement("groups", isOptional = true)
                addElement("featured_item", isOptional = true)
                addElement("marker", isOptional = true)
                addElement("marker_background_color", isOptional = true)
                addElement("marker_text_color", isOptional = true)
            }
    /**
     * Index 5 holds the section's groups, each a SavingsGroup.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), ListSerializer(SavingsItem.serializer()), ListSerializer(SavingsGroup.serializer()), SavingsItem.serializer().nullable, String.serializer(), String.serializer(), String.serializer())
    /**
     * Decodes into local variables first and builds the SavingsSection only after the structure is
     * closed and the required elements are confirmed present.
     */
    override fun deserialize(decoder: Decoder): SavingsSection {
                val local = decoder.beginStructure(descriptor)
                // The required fields start as null so an absent key stays detectable, while the
                // optional ones start at the same defaults that serialize treats as omittable.
                var id: String? = null
                var title: String? = null
                var description: String? = null
                var shortTitle: String = ""
                var items: List<SavingsItem> = emptyList()
                var groups: List<SavingsGroup> = emptyList()
                var featuredItem: SavingsItem? = null
                var marker: String = ""
                var markerBackgroundColor: String = ""
                var markerTextColor: String = ""
                // Bit n is set once element n is read; for example, reading only id and
                // description leaves 1 or 4 = 5.
                var seenMask: Int = 0
                // Formats that report sequential decoding supply every element in descriptor order
                // with no index lookup, so all ten are read straight through.
                if (local.decodeSequentially()) {
                        id = local.decodeStringElement(descriptor = descriptor, index = 0)
                        title = local.decodeStringElement(descriptor = descriptor, index = 1)
                        description = local.decodeStringElement(descriptor = descriptor, index = 2)
                        shortTitle = local.decodeStringElement(descriptor = descriptor, index = 3)
                        items = local.decodeSerializableElement(descriptor = descriptor, index = 4, deserializer = ListSerializer(SavingsItem.serializer()), previousValue = null)
                        groups = local.decodeSerializableElement(descriptor = descriptor, index = 5, deserializer = ListSerializer(SavingsGroup.serializer()), previousValue = null)
                        featuredItem = local.decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = SavingsItem.serializer(), previousValue = null)
                        marker = local.decodeStringElement(descriptor = descriptor, index = 7)
                        markerBackgroundColor = local.decodeStringElement(descriptor = descriptor, index = 8)
                        markerTextColor = local.decodeStringElement(descriptor = descriptor, index = 9)
                        // 1023 has all ten bits set, since every element was read in this branch,
                        // so the required check below always passes.
                        seenMask = 1023
                } else {
                // Otherwise the format names each element by index, in any order, until it signals
                // DECODE_DONE; keys absent from the payload leave their variables at the initial
                // values.
                while (true) {
                        val index = local.decodeElementIndex(descriptor)
                        // DECODE_DONE ends the loop, and any index outside 0 to 9 stops decoding
                        // with UnknownFieldException rather than being skipped.
                        when (index) {
                                CompositeDecoder.DECODE_DONE -> break
                                else -> when (index) {
                                    0 -> {
                                        id = local.decodeStringElement(descriptor = descriptor, index = 0)
                                        seenMask = (seenMask or 1)
                                        continue
                                    }
                                    1 -> {
                                        title = local.decodeStringElement(descriptor = descriptor, index = 1)
                                        seenMask = (seenMask or 2)
                                        continue
                                    }
                                    2 -> {
                                        description = local.decodeStringElement(descriptor = descriptor, index = 2)
                                        seenMask = (seenMask or 4)
                                        continue
                                    }
                                    3 -> {
                                        shortTitle = local.decodeStringElement(descriptor = descriptor, index = 3)
                                        seenMask = (seenMask or 8)
                                        continue
                                    }
                                    4 -> {
                                        // The list decoded so far is passed as previousValue, so
                                        // if the items key repeats, the list serializer receives
                                        // the earlier list instead of null.
                                        items = local.decodeSerializableElement(descriptor = descriptor, index = 4, deserializer = ListSerializer(SavingsItem.serializer()), previousValue = items)
                                        seenMask = (seenMask or 16)
                                        continue
                                    }
                                    5 -> {
                                        groups = local.decodeSerializableElement(descriptor = descriptor, index = 5, deserializer = ListSerializer(SavingsGroup.serializer()), previousValue = groups)
                                        seenMask = (seenMask or 32)
                                        continue
                                    }
                                    6 -> {
                                        // An explicit null and an absent key both leave
                                        // featuredItem null; bit 64 is set even when the decoded
                                        // value is null.
                                        featuredItem = local.decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = SavingsItem.serializer(), previousValue = featuredItem)
                                        seenMask = (seenMask or 64)
                                        continue
                                    }
                                    7 -> {
                                        marker = local.decodeStringElement(descriptor = descriptor, index = 7)
                                        seenMask = (seenMask or 128)
                                        continue
                                    }
                                    8 -> {
                                        markerBackgroundColor = local.decodeStringElement(descriptor = descriptor, index = 8)
                                        seenMask = (seenMask or 256)
                                        continue
                                    }
                                    9 -> {
                                        markerTextColor = local.decodeStringElement(descriptor = descriptor, index = 9)
                                        seenMask = (seenMask or 512)
                                        continue
                                    }
                                    else -> throw UnknownFieldException(index)
                                }
                        }
                }
                }
                // endStructure runs before the required check, so the decoder finishes the object
                // before any missing field is reported.
                local.endStructure(descriptor)
                // id, title and description are required
                if ((seenMask and 7) != 7) throwMissingFieldException(seenMask, 7, descriptor)
                // Each required bit is set only right after its non-null string is assigned, so
                // once the mask check passes, requireNotNull cannot fail here.
                return SavingsSection(id = requireNotNull(id), title = requireNotNull(title), description = requireNotNull(description), shortTitle = shortTitle, items = items, groups = groups, featuredItem = featuredItem, marker = marker, markerBackgroundColor = markerBackgroundColor, markerTextColor = markerTextColor)
            }
    /**
     * This serializer takes no type arguments, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Writes the three required elements unconditionally and in index order, then each optional
     * element under the rule noted below.
     */
    override fun serialize(encoder: Encoder, value: SavingsSection) {
                val local = encoder.beginStructure(descriptor)
                local.encodeStringElement(descriptor, 0, value.id)
                local.encodeStringElement(descriptor, 1, value.title)
                local.encodeStringElement(descriptor, 2, value.description)
                // Optional elements are written only when they differ from their defaults, unless the format wants defaults
                if (local.shouldEncodeElementDefault(descriptor, 3) || value.shortTitle != "") {
                    local.encodeStringElement(descriptor, 3, value.shortTitle)
                }
                // Comparison is by list equality, so any empty list counts as the default and is
                // omitted; for example, items = [] writes no items key.
                if (local.shouldEncodeElementDefault(descriptor, 4) || value.items != emptyList<SavingsItem>()) {
                    local.encodeSerializableElement(descriptor, 4, ListSerializer(SavingsItem.serializer()), value.items)
                }
                if (local.shouldEncodeElementDefault(descriptor, 5) || value.groups != emptyList<SavingsGroup>()) {
                    local.encodeSerializableElement(descriptor, 5, ListSerializer(SavingsGroup.serializer()), value.groups)
                }
                // With featuredItem null the key is omitted; when the format encodes defaults, the
                // null itself is written through the nullable encoder.
                if (local.shouldEncodeElementDefault(descriptor, 6) || value.featuredItem != null) {
                    local.encodeNullableSerializableElement(descriptor, 6, SavingsItem.serializer(), value.featuredItem)
                }
                if (local.shouldEncodeElementDefault(descriptor, 7) || value.marker != "") {
                    local.encodeStringElement(descriptor, 7, value.marker)
                }
                if (local.shouldEncodeElementDefault(descriptor, 8) || value.markerBackgroundColor != "") {
                    local.encodeStringElement(descriptor, 8, value.markerBackgroundColor)
                }
                if (local.shouldEncodeElementDefault(descriptor, 9) || value.markerTextColor != "") {
                    local.encodeStringElement(descriptor, 9, value.markerTextColor)
                }
                local.endStructure(descriptor)
            }
}
