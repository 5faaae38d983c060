/*
 * Converts AvatarPresignResponse to and from a structure with two optional nullable strings, url
 * at index 0 and file_id at index 1. Decoding never reports a missing field, so any element that
 * is not present keeps its initial null. Encoding skips a null element unless the format asks for
 * defaults to be encoded. With the library's default Json settings, a response with only a url
 * therefore serializes as {"url":"..."}.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.user

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AvatarPresignResponseSerializer :
    GeneratedSerializer<AvatarPresignResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.bravador.ai.user.AvatarPresignResponse",
        ) {
            // isOptional = true tells formats the key may be absent, which matches the null
            // defaults in the data class.
            element<String?>("url", isOptional = true)
            element<String?>("file_id", isOptional = true)
        }

    /**
     * The nullable wrappers mirror the String? element types, listed in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): AvatarPresignResponse {
        val descriptor = descriptor

        var url: String? = null
        var fileId: String? = null
        var seenItem: Int
        val decoderReader = decoder.beginStructure(descriptor)
        // When the format delivers both elements in order, each is read as a nullable string with
        // no previous value.
        if (decoderReader.decodeSequentially()) {
            url = decoderReader.decodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                null,
            )
            fileId = decoderReader.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null,
            )
            seenItem = 0x3
        } else {
            seenItem = 0x0
            while (true) {
                when (val index = decoderReader.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // A repeated key is decoded again, with the earlier value passed in as the
                        // previous one; for a plain string, the later value is the one stored.
                        url = decoderReader.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            url,
                        )
                        seenItem = seenItem or 0x1
                    }
                    1 -> {
                        fileId = decoderReader.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            fileId,
                        )
                        seenItem = seenItem or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        decoderReader.endStructure(descriptor)
        // Elements that were never read stay null, so callers must handle either field being
        // absent.
        return AvatarPresignResponse(
            url = url,
            fileId = fileId,
        )
    }

    override fun serialize(encoder: Encoder, value: AvatarPresignResponse) {
        val self = value
        val gen0: Encoder = encoder
        val descriptor: SerialDescriptor = descriptor
        val encoderWriter = gen0.beginStructure(descriptor)
        // Example: with url = "u" and fileId = null, only index 0 is written unless
        // shouldEncodeElementDefault returns true, in which case an explicit null is also written
        // for index 1.
        if (encoderWriter.shouldEncodeElementDefault(descriptor, 0) || self.url != null) {
            encoderWriter.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                self.url,
            )
        }
        if (encoderWriter.shouldEncodeElementDefault(descriptor, 1) || self.fileId != null) {
            encoderWriter.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                self.fileId,
            )
        }
        encoderWriter.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
