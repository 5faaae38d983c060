/*
 * Writes ChatReferenceMetadata with kotlinx.serialization as a structure of four optional string
 * fields, and refuses to read it back. The descriptor's element order fixes the indices 0 to 3
 * that serialize uses, so the two must change together.
 */
package com.bravador.ai.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChatReferenceMetadataSerializer : KSerializer<ChatReferenceMetadata> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChatReferenceMetadata") {
        element<String>("file_id", isOptional = true)
        element<String>("path", isOptional = true)
        element<String>("source_url", isOptional = true)
        element<String>("favicon", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ChatReferenceMetadata {
        // Decoding through this serializer always fails, whatever the input.
        throw SerializationException("ChatReferenceMetadata is request-only")
    }

    // Only the fields that are set are written.
    override fun serialize(encoder: Encoder, value: ChatReferenceMetadata) {
        // Elements are written between beginStructure and endStructure. With only fileId set, a
        // JSON encoder emits just the file_id key.
        encoder.beginStructure(descriptor).also { composite ->
            val serialDesc = descriptor
            value.fileId?.let { composite.encodeStringElement(serialDesc, 0, it) }
            value.path?.let { composite.encodeStringElement(serialDesc, 1, it) }
            value.sourceUrl?.let { composite.encodeStringElement(serialDesc, 2, it) }
            value.favicon?.let { composite.encodeStringElement(serialDesc, 3, it) }
            composite.endStructure(serialDesc)
        }
    }
}
