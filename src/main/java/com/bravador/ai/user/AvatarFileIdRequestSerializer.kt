/*
 * Converts AvatarFileIdRequest to and from a structure with one required string element, file_id,
 * following kotlinx.serialization's GeneratedSerializer contract. The descriptor fixes that
 * element at index 0, and deserialize, serialize and childSerializers all address it by that
 * index, so they must change together. Decoding records which elements were read in a bit mask and
 * rejects input that lacks file_id. The file-level suppression lets the code call library-internal
 * members such as throwMissingFieldException.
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
internal object AvatarFileIdRequestSerializer :
    GeneratedSerializer<AvatarFileIdRequest> {
    /**
     * Element order here defines the indices used below, and the element is marked required, so
     * input without file_id fails to decode.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.bravador.ai.user.AvatarFileIdRequest",
        ) {
            element<String>("file_id", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): AvatarFileIdRequest {
        val descriptor = descriptor

        var fileId: String? = null
        // Bit 0x1 is set once file_id has been read; if it is still clear after the structure
        // ends, the key was absent.
        var seenItem = 0
        val decoderReader = decoder.beginStructure(descriptor)
        // Formats that promise every element in declaration order take this branch and read index
        // 0 directly, marking it seen at once.
        if (decoderReader.decodeSequentially()) {
            fileId = decoderReader.decodeStringElement(descriptor, 0)
            seenItem = 0x1
        } else while (true) {
            // Otherwise keys are read one at a time; a repeated file_id overwrites the earlier
            // value, and any index other than 0 throws UnknownFieldException.
            when (val index = decoderReader.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    fileId = decoderReader.decodeStringElement(descriptor, 0)
                    seenItem = seenItem or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }

        decoderReader.endStructure(descriptor)
        // file_id is required
        if ((seenItem and 0x1) != 0x1) {
            throwMissingFieldException(seenItem, 0x1, descriptor)
        }
        // The non-null assertion cannot fail here because the mask check above already proved
        // file_id was read.
        return AvatarFileIdRequest(
            fileId = fileId!!,
        )
    }

    override fun serialize(encoder: Encoder, value: AvatarFileIdRequest) {
        val descriptor = descriptor
        val encoderWriter = encoder.beginStructure(descriptor)
        encoderWriter.encodeStringElement(descriptor, 0, value.fileId)
        encoderWriter.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
