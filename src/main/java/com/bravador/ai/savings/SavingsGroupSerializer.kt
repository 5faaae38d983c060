/*
 * Hand-written kotlinx.serialization serializer for SavingsGroup, with six elements: id, title,
 * description, layout, items and featured_item. The descriptor defines the element indices that
 * childSerializers, deserialize and serialize all rely on, so the four must change together.
 * Decoding records each element it reads in a bitmask, rejects input that lacks any of the first
 * three elements, and fills absent optional ones with defaults. Encoding mirrors this by skipping
 * optional elements that equal those same defaults, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SavingsGroupSerializer : GeneratedSerializer<SavingsGroup> {
    /**
     * The boolean marks an element as optional, so only id, title and description must be present
     * in decoded input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsGroup", this, 6).apply {
            addElement("id", false)
            addElement("title", false)
            addElement("description", false)
            addElement("layout", true)
            addElement("items", true)
            addElement("featured_item", true)
        }

    /**
     * Array order must match the descriptor indices; the items serializer is read lazily from
     * SavingsGroup.serializers[4].
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            SavingsGroup.serializers[4].value,
            SavingsItemSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): SavingsGroup {
        val input = decoder.beginStructure(descriptor)
        val serializers = SavingsGroup.serializers
        // Bit i is set once element i is read; for example, id plus description gives 1 or 4 = 5,
        // which fails the check against 7 below.
        var seen = 0
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var layout: String? = null
        var items: List<SavingsItem>? = null
        var featuredItem: SavingsItem? = null
        // In sequential mode the format supplies every element in index order, so all six are read
        // and seen is set directly to 63, meaning all six bits are set.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            title = input.decodeStringElement(descriptor, 1)
            description = input.decodeStringElement(descriptor, 2)
            layout = input.decodeStringElement(descriptor, 3)
            items = input.decodeSerializableElement(descriptor, 4, serializers[4].value, null) as List<SavingsItem>
            featuredItem = input.decodeNullableSerializableElement(descriptor, 5, SavingsItemSerializer, null) as SavingsItem?
            seen = 63
        } else {
            // Otherwise indices arrive in any order until -1 signals the end; an index outside
            // 0..5 raises UnknownFieldException.
            var keepDecoding = true
            while (keepDecoding) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> keepDecoding = false
                    0 -> {
                        id = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        title = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        description = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        layout = input.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        // Passing the previous items as the old value lets a repeated key be
                        // merged with the value already read.
                        items = input.decodeSerializableElement(descriptor, 4, serializers[4].value, items) as List<SavingsItem>
                        seen = seen or 0x10
                    }
                    5 -> {
                        featuredItem = input.decodeNullableSerializableElement(descriptor, 5, SavingsItemSerializer, featuredItem) as SavingsItem?
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // id, title and description are required; the rest fall back to their defaults
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The bit check guarantees that id, title and description were assigned, so the !!
        // assertions hold; the fallbacks must match the defaults tested in serialize.
        return SavingsGroup(id!!, title!!, description!!, layout ?: "", items ?: emptyList(), featuredItem)
    }

    override fun serialize(encoder: Encoder, value: SavingsGroup) {
        val output = encoder.beginStructure(descriptor)
        val serializers = SavingsGroup.serializers
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.title)
        output.encodeStringElement(descriptor, 2, value.description)
        // Optional elements are written only when the format requests defaults or the value
        // differs from the default; for example, a layout of "" is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.layout != "") {
            output.encodeStringElement(descriptor, 3, value.layout)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.items != emptyList<SavingsItem>()) {
            output.encodeSerializableElement(descriptor, 4, serializers[4].value, value.items)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.featuredItem != null) {
            output.encodeNullableSerializableElement(descriptor, 5, SavingsItemSerializer, value.featuredItem)
        }
        output.endStructure(descriptor)
    }

    /**
     * SavingsGroup has no type parameters, so no serializers are needed here.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
