/*
 * Reads and writes SkillReference as a three-element structure of two required strings and a
 * nullable version string. Decoding takes either the fixed-order path or the index-driven path and
 * records in a bit mask which elements appeared. It then passes the raw values and that mask to
 * the SkillReference constructor rather than rejecting gaps itself.
 */
package com.bravador.ai.chat.skills

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [SkillReference]; `version_id` is optional and only written when it is
 * non-null or the format asks for defaults.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SkillReferenceSerializer : GeneratedSerializer<SkillReference> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.skills.SkillReference", this, 3).apply {
            // The second argument marks an element optional; only version_id at index 2 is.
            addElement("resource_type", false)
            addElement("resource_id", false)
            addElement("version_id", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        // Order must match the descriptor's element indexes 0, 1 and 2.
        return arrayOf(string, string, string.nullable)
    }

    override fun deserialize(decoder: Decoder): SkillReference = decoder.decodeStructure(descriptor) {
        var type: String? = null
        var id: String? = null
        var version: String? = null
        // Bit mask of the elements that were read, checked by the SkillReference constructor.
        var seen = 0
        // In sequential mode the format supplies every element in declaration order, so all three
        // bits are set: 1 or 2 or 4 gives 7.
        if (decodeSequentially()) {
            type = decodeStringElement(descriptor, 0)
            id = decodeStringElement(descriptor, 1)
            version = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            seen = 7
        } else {
            // Each element read ORs in its bit, so input with only resource_type and resource_id
            // gives mask 3 and leaves version null. An index the descriptor does not know throws
            // UnknownFieldException.
            while (true) when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    type = decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    id = decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // Passes the value read so far as the previous one, so a repeated version_id
                    // key sees it.
                    version = decodeNullableSerializableElement(descriptor, 2, String.serializer(), version)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        // Type or id is still null here when its element was absent, and the mask then lacks bit 1
        // or 2.
        SkillReference(seen, type, id, version)
    }

    override fun serialize(encoder: Encoder, value: SkillReference) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.resourceType)
        encodeStringElement(descriptor, 1, value.resourceId)
        if (shouldEncodeElementDefault(descriptor, 2) || value.versionId != null) {
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.versionId)
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
