/*
 * Serializer for BravadorSpaceFile, whose ten elements keep one index order across the descriptor,
 * childSerializers, deserialize and serialize, so a change to one must be mirrored in all four.
 * Elements 0–3 are required strings and 4–9 are nullable and optional; cover and source are handed
 * to their own serializers. deserialize records which required elements it has read in a four-bit
 * mask and, after closing the structure, throws a missing-field exception unless all four bits are
 * set. serialize always writes the required elements and writes each optional one only when it is
 * non-null or the encoder asks for defaults.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object BravadorSpaceFileSerializer : GeneratedSerializer<BravadorSpaceFile> {
    /**
     * Reused for every nullable string element in both decoding and encoding.
     */
    private val stringSerializer = String.serializer()
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.tabbitspace.BravadorSpaceFile") {
        // Names pair with childSerializers by position, and index > 3 makes content_type and every
        // later element optional, while file_type at index 3 stays required.
        val children = childSerializers()
        listOf("id", "file_id", "filename", "file_type", "content_type", "file_status", "artifact_kind", "cover", "source", "created_at")
            .forEachIndexed { index, name -> element(name, children[index].descriptor, isOptional = index > 3) }
    }

    /**
     * This order fixes each element's index: 0 id, 1 file_id, 2 filename, 3 file_type, then the
     * six nullable elements; cover uses the BravadorSpaceCover serializer and source uses
     * BravadorSpaceSourceSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        BravadorSpaceCover.serializer().nullable,
        BravadorSpaceSourceSerializer.nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): BravadorSpaceFile {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Required fields start as empty-string placeholders, but the mask check below throws for
        // any field that was never read, so a placeholder never reaches a returned object.
        var id: String = ""
        var fileId: String = ""
        var filename: String = ""
        var fileType: String = ""
        var contentType: String? = null
        var fileStatus: String? = null
        var artifactKind: String? = null
        var cover: BravadorSpaceCover? = null
        var source: BravadorSpaceSource? = null
        var createdAt: String? = null
        // bit mask of the required elements 0..3 that were read
        var seen = 0
        // Sequential mode reads every element in index order, so all four required bits are set
        // together afterwards.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            fileId = compositeDecoder.decodeStringElement(descriptor, 1)
            filename = compositeDecoder.decodeStringElement(descriptor, 2)
            fileType = compositeDecoder.decodeStringElement(descriptor, 3)
            contentType = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, stringSerializer, contentType)
            fileStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, stringSerializer, fileStatus)
            artifactKind = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, stringSerializer, artifactKind)
            cover = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, BravadorSpaceCover.serializer(), cover)
            source = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, BravadorSpaceSourceSerializer, source)
            createdAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, stringSerializer, createdAt)
            seen = 0xf
        } else {
            while(true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Each required element sets its own bit: id 0x1, file_id 0x2, filename
                        // 0x4, file_type 0x8.
                        seen = seen or 0x1
                    }
                    1 -> {
                        fileId = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        filename = compositeDecoder.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        fileType = compositeDecoder.decodeStringElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    // Optional elements set no bit, and an absent one keeps its null start; a
                    // repeated key passes the value read earlier to the decoder as the previous
                    // value.
                    4 -> contentType = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, stringSerializer, contentType)
                    5 -> fileStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, stringSerializer, fileStatus)
                    6 -> artifactKind = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, stringSerializer, artifactKind)
                    7 -> cover = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, BravadorSpaceCover.serializer(), cover)
                    8 -> source = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, BravadorSpaceSourceSerializer, source)
                    9 -> createdAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, stringSerializer, createdAt)
                    else -> throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: an object with id, file_id and file_type but no filename gives seen =
        // 0x1|0x2|0x8 = 0xb, which is not 0xf, so throwMissingFieldException reports filename as
        // missing.
        if ((seen and 0xf) != 0xf) {
            throwMissingFieldException(seen, 0xf, descriptor)
        }
        return BravadorSpaceFile(
            id = id,
            fileId = fileId,
            filename = filename,
            fileType = fileType,
            contentType = contentType,
            fileStatus = fileStatus,
            artifactKind = artifactKind,
            cover = cover,
            source = source,
            createdAt = createdAt
        )
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceFile) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The four required strings are written unconditionally, which matches the decoder's rule
        // that all four must be present.
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeStringElement(descriptor, 1, value.fileId)
        compositeEncoder.encodeStringElement(descriptor, 2, value.filename)
        compositeEncoder.encodeStringElement(descriptor, 3, value.fileType)
        // A null optional field is left out unless the encoder is configured to encode defaults,
        // in which case an explicit null is written; e.g. a file with only createdAt set emits id,
        // file_id, filename, file_type and created_at.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.contentType != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, stringSerializer, value.contentType)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.fileStatus != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 5, stringSerializer, value.fileStatus)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.artifactKind != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 6, stringSerializer, value.artifactKind)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.cover != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 7, BravadorSpaceCover.serializer(), value.cover)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.source != null) {
            // source goes through BravadorSpaceSourceSerializer, the same serializer that
            // childSerializers and deserialize use for index 8.
            compositeEncoder.encodeNullableSerializableElement(descriptor, 8, BravadorSpaceSourceSerializer, value.source)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.createdAt != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 9, stringSerializer, value.createdAt)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
