/*
 * Converts AvatarPresignRequest to and from a structure of four required elements: three strings
 * at indices 0 to 2 and the Int file_size at index 3. Deserialize reads the elements either all in
 * order or one index at a time, recording each in its own bit of seenItem (0x1, 0x2, 0x4, 0x8),
 * and throws once the structure ends if any bit is missing. Serialize always writes all four
 * elements in index order. The descriptor, childSerializers, decoding and encoding share these
 * indices, so reordering one requires reordering all.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.user

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AvatarPresignRequestSerializer :
    GeneratedSerializer<AvatarPresignRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.bravador.ai.user.AvatarPresignRequest",
        ) {
            element<String>("file_category", isOptional = false)
            element<String>("original_filename", isOptional = false)
            element<String>("content_type", isOptional = false)
            element<Int>("file_size", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): AvatarPresignRequest {
        val descriptor = descriptor

        var fileCategory: String? = null
        var originalFilename: String? = null
        var contentType: String? = null
        // Int cannot be null, so 0 only holds the place; bit 0x8, not this value, decides whether
        // file_size was actually present.
        var fileSize = 0
        var seenItem = 0
        val decoderReader = decoder.beginStructure(descriptor)
        // The sequential branch reads all four elements in index order and sets every bit at once
        // as 0xF.
        if (decoderReader.decodeSequentially()) {
            fileCategory = decoderReader.decodeStringElement(descriptor, 0)
            originalFilename = decoderReader.decodeStringElement(descriptor, 1)
            contentType = decoderReader.decodeStringElement(descriptor, 2)
            fileSize = decoderReader.decodeIntElement(descriptor, 3)
            seenItem = 0xF
        } else while (true) {
            // Keys may arrive in any order; each known index fills its field and sets its bit, a
            // repeated key overwrites the earlier value, and any other index from the decoder
            // throws UnknownFieldException.
            when (val index = decoderReader.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    fileCategory = decoderReader.decodeStringElement(descriptor, 0)
                    seenItem = seenItem or 0x1
                }
                1 -> {
                    originalFilename = decoderReader.decodeStringElement(descriptor, 1)
                    seenItem = seenItem or 0x2
                }
                2 -> {
                    contentType = decoderReader.decodeStringElement(descriptor, 2)
                    seenItem = seenItem or 0x4
                }
                3 -> {
                    fileSize = decoderReader.decodeIntElement(descriptor, 3)
                    seenItem = seenItem or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }

        decoderReader.endStructure(descriptor)
        // all four fields are required
        if ((seenItem and 0xF) != 0xF) {
            throwMissingFieldException(seenItem, 0xF, descriptor)
        }
        // These non-null assertions cannot fail because every bit was checked above.
        return AvatarPresignRequest(
            fileCategory = fileCategory!!,
            originalFilename = originalFilename!!,
            contentType = contentType!!,
            fileSize = fileSize,
        )
    }

    override fun serialize(encoder: Encoder, value: AvatarPresignRequest) {
        val descriptor = descriptor
        val encoderWriter = encoder.beginStructure(descriptor)
        encoderWriter.encodeStringElement(descriptor, 0, value.fileCategory)
        encoderWriter.encodeStringElement(descriptor, 1, value.originalFilename)
        encoderWriter.encodeStringElement(descriptor, 2, value.contentType)
        encoderWriter.encodeIntElement(descriptor, 3, value.fileSize)
        encoderWriter.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
