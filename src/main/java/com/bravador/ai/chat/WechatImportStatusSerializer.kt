/*
 * Encodes and decodes WechatImportStatus as a two-element structure: a required status string at
 * index 0 and an optional, nullable list of WechatImportFile at index 1. The list serializer comes
 * from the class's $childSerializers entry at index 1, so decoding, encoding and childSerializers
 * all use the same instance. When the decoder supports sequential decoding, both elements are read
 * by position. Otherwise element indices are read in a loop until the end marker. Decoding fails
 * when status never arrives.
 */
package com.bravador.ai.chat

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object WechatImportStatusSerializer : GeneratedSerializer<WechatImportStatus> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.WechatImportStatus", this, 2).apply {
            // The second argument marks whether an element is optional: status is required and
            // files may be left out.
            addElement("status", false)
            addElement("files", true)
        }

    override fun deserialize(decoder: Decoder): WechatImportStatus {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var status: String? = null
        var files: List<WechatImportFile>? = null
        var flags: Int
        // The decoder decides whether sequential mode is allowed, and in that mode both elements
        // are read in declaration order without asking for indices.
        if (composite.decodeSequentially()) {
            status = composite.decodeStringElement(descriptor, 0)
            files = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                WechatImportStatus.`$childSerializers`[1].value as DeserializationStrategy<List<WechatImportFile>>,
                null,
            )
            flags = 3
        } else {
            var keepGoing = true
            flags = 0
            while (keepGoing) {
                // Index -1 is the end-of-structure marker, and any index other than 0 or 1 raises
                // UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> keepGoing = false
                    0 -> {
                        status = composite.decodeStringElement(descriptor, 0)
                        flags = flags or 1
                    }
                    1 -> {
                        // The files value decoded so far is passed as the previous value, which
                        // the list serializer may use when the key appears again.
                        files = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            WechatImportStatus.`$childSerializers`[1].value
                                as DeserializationStrategy<List<WechatImportFile>>,
                            files,
                        )
                        flags = flags or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A missing status raises MissingFieldException naming the serial name, while a missing
        // files stays null.
        return WechatImportStatus(status ?: throw MissingFieldException("status", descriptor.serialName), files)
    }

    override fun serialize(encoder: Encoder, value: WechatImportStatus) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.status)
        // files is written when it is non-null or when the format asks for defaults to be encoded,
        // so a null list is otherwise left out.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.files != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                1,
                WechatImportStatus.`$childSerializers`[1].value as SerializationStrategy<List<WechatImportFile>>,
                value.files,
            )
        }
        composite.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The list serializer is made nullable so the reported child serializers match the
        // nullable files element.
        val filesSerializer =
            (WechatImportStatus.`$childSerializers`[1].value as KSerializer<List<WechatImportFile>>).nullable
        return arrayOf(String.serializer(), filesSerializer)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
