/*
 * Serializes ChatReferencePayload as a structure with four elements: type and title are required
 * strings, content is an optional string and metadata is an optional ChatReferenceMetadata.
 * Decoding reads the elements either in fixed order or by index and keeps a bit mask of the ones
 * it saw, then rejects input that lacks type or title. Encoding always writes type and title. It
 * leaves out content and metadata when they equal their defaults, unless the format asks for
 * defaults to be encoded.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ChatReferencePayloadSerializer : GeneratedSerializer<ChatReferencePayload> {

    /**
     * Element order fixes indices 0 to 3, which deserialize and serialize both use; the names
     * given here are the keys that appear in the encoded form.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.chat.ChatReferencePayload") {
            element("type", String.serializer().descriptor)
            element("title", String.serializer().descriptor)
            element("content", String.serializer().descriptor, isOptional = true)
            element("metadata", ChatReferenceMetadataSerializer.descriptor, isOptional = true)
        }

    /**
     * Order must match the descriptor, with the metadata serializer at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, ChatReferenceMetadataSerializer)
    }

    override fun deserialize(decoder: Decoder): ChatReferencePayload {
        val composite = decoder.beginStructure(descriptor)
        var type: String? = null
        var title: String? = null
        var content: String? = null
        var metadata: ChatReferenceMetadata? = null
        // Bit mask of the elements that were present in the input.
        var seen: Int
        // When the format promises every element in order, all four are read directly and seen is
        // set to 15, meaning every bit.
        if (composite.decodeSequentially()) {
            type = composite.decodeStringElement(descriptor, 0)
            title = composite.decodeStringElement(descriptor, 1)
            content = composite.decodeStringElement(descriptor, 2)
            metadata = composite.decodeSerializableElement(descriptor, 3, ChatReferenceMetadataSerializer, null)
            seen = 15
        } else {
            var decoding = true
            seen = 0
            // Each index sets its own bit: 1 for type, 2 for title, 4 for content, 8 for metadata.
            // Input with only type and title ends with seen = 3. A repeated string key overwrites
            // the earlier value.
            while (decoding) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        type = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        title = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        content = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        // The metadata decoded so far is passed as the previous value, so a
                        // repeated metadata key is decoded against it.
                        metadata = composite.decodeSerializableElement(
                            descriptor,
                            3,
                            ChatReferenceMetadataSerializer,
                            metadata,
                        )
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // type and title are required; absent content and metadata take the payload's defaults.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The non-null checks hold because the mask check passed or sequential decoding read both
        // strings.
        return ChatReferencePayload(requireNotNull(type), requireNotNull(title), content ?: "", metadata ?: ChatReferenceMetadata())
    }

    override fun serialize(encoder: Encoder, value: ChatReferencePayload) {
        val composite = encoder.beginStructure(descriptor)
        val type = value.type
        val metadata = value.metadata
        val content = value.content
        composite.encodeStringElement(descriptor, 0, type)
        composite.encodeStringElement(descriptor, 1, value.title)
        // With default settings an empty content is not written, and decoding then restores it as
        // the empty string.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || content != "") {
            composite.encodeStringElement(descriptor, 2, content)
        }
        // Metadata is compared with a fresh ChatReferenceMetadata() by equals and is omitted when
        // it is equal.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || metadata != ChatReferenceMetadata()) {
            composite.encodeSerializableElement(descriptor, 3, ChatReferenceMetadataSerializer, metadata)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The payload has no type parameters, so there is nothing to return.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
