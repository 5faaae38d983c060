/*
 * Hand-written kotlinx serializer for SavingsConfig with seven elements. The first four are
 * required, and the last three are optional with the defaults emptyList, "" and emptyMap. Decoding
 * either reads every element in order or loops over whatever indices the format reports. While
 * decoding it records a bitmask of the indices it read, and it throws if any required bit is
 * missing. Encoding always writes the required elements and writes an optional one only if it
 * differs from its default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object SavingsConfigSerializer2 : GeneratedSerializer<SavingsConfig> {
    /**
     * The element order fixes the index numbers used in childSerializers, deserialize and
     * serialize. Reordering or inserting an element here means changing all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsConfig", this, 7).apply {
        addElement("schema_version", isOptional = false)
        addElement("revision", isOptional = false)
        addElement("page", isOptional = false)
        addElement("sections", isOptional = false)
        addElement("quick_item_ids", isOptional = true)
        addElement("footer", isOptional = true)
        addElement("availability", isOptional = true)
    }

    /**
     * Must follow the descriptor's index order. Index 5, footer, uses the plain String serializer,
     * while 3, 4 and 6 reuse the lazy serializers held by SavingsConfig.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer(), SavingsPageSerializer, SavingsConfig.childSerializers[3].value, SavingsConfig.childSerializers[4].value, String.serializer(), SavingsConfig.childSerializers[6].value)

    override fun deserialize(decoder: Decoder): SavingsConfig = decoder.decodeStructure(descriptor) {
        // One bit per element index that was read.
        var seen = 0
        var schemaVersion = 0
        var revision: String? = null
        var page: SavingsPage? = null
        var sections: List<SavingsSection>? = null
        var quickItemIds: List<String>? = null
        var footer: String? = null
        var availability: Map<String, String>? = null
        // When the format reports sequential decoding, all seven elements arrive in index order.
        // Every bit is then marked as seen: 127 is binary 1111111.
        if (decodeSequentially()) {
            schemaVersion = decodeIntElement(descriptor, 0)
            revision = decodeStringElement(descriptor, 1)
            page = decodeSerializableElement(descriptor, 2, SavingsPageSerializer, null)
            sections = decodeSerializableElement(descriptor, 3, SavingsConfig.childSerializers[3].value as KSerializer<List<SavingsSection>>, null)
            quickItemIds = decodeSerializableElement(descriptor, 4, SavingsConfig.childSerializers[4].value as KSerializer<List<String>>, null)
            footer = decodeStringElement(descriptor, 5)
            availability = decodeSerializableElement(descriptor, 6, SavingsConfig.childSerializers[6].value as KSerializer<Map<String, String>>, null)
            seen = 127
        } else {
            while (true) {
                // If an index repeats, the serializable elements get their earlier value back as
                // the old value for the decoder to merge with, while the primitive elements are
                // just overwritten.
                val index = decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    0 -> {
                        schemaVersion = decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        revision = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        page = decodeSerializableElement(descriptor, 2, SavingsPageSerializer, page)
                        seen = seen or 4
                    }
                    3 -> {
                        sections = decodeSerializableElement(descriptor, 3, SavingsConfig.childSerializers[3].value as KSerializer<List<SavingsSection>>, sections)
                        seen = seen or 8
                    }
                    4 -> {
                        quickItemIds = decodeSerializableElement(descriptor, 4, SavingsConfig.childSerializers[4].value as KSerializer<List<String>>, quickItemIds)
                        seen = seen or 0x10
                    }
                    5 -> {
                        footer = decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        availability = decodeSerializableElement(descriptor, 6, SavingsConfig.childSerializers[6].value as KSerializer<Map<String, String>>, availability)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // 15 is the bits for indices 0 to 3 (schema_version, revision, page, sections). For
        // example, input without page gives seen = 1|2|8 = 11, and 11 and 15 is 11, not 15, so
        // missing-field is thrown.
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
        // The non-null assertions depend on the mask check above. Absent optional elements fall
        // back to the same defaults that serialize compares against.
        SavingsConfig(schemaVersion, revision!!, page!!, sections!!, quickItemIds ?: emptyList(), footer ?: "", availability ?: emptyMap())
    }

    override fun serialize(encoder: Encoder, value: SavingsConfig) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.schemaVersion)
        encodeStringElement(descriptor, 1, value.revision)
        encodeSerializableElement(descriptor, 2, SavingsPageSerializer, value.page)
        encodeSerializableElement(descriptor, 3, SavingsConfig.childSerializers[3].value as KSerializer<List<SavingsSection>>, value.sections)
        // By default an empty quick_item_ids is left out, and on decoding it comes back as
        // emptyList, so the value survives a round trip. shouldEncodeElementDefault forces it to
        // be written when the format is set to encode defaults.
        if (shouldEncodeElementDefault(descriptor, 4) || value.quickItemIds != emptyList<String>()) encodeSerializableElement(descriptor, 4, SavingsConfig.childSerializers[4].value as KSerializer<List<String>>, value.quickItemIds)
        if (shouldEncodeElementDefault(descriptor, 5) || value.footer != "") encodeStringElement(descriptor, 5, value.footer)
        if (shouldEncodeElementDefault(descriptor, 6) || value.availability != emptyMap<String, String>()) encodeSerializableElement(descriptor, 6, SavingsConfig.childSerializers[6].value as KSerializer<Map<String, String>>, value.availability)
    }

    /**
     * SavingsConfig has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
