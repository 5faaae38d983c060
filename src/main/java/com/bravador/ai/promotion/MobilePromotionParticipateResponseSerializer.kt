/*
 * Encodes and decodes MobilePromotionParticipateResponse by hand through two optional, nullable
 * elements: participation_result at index 0 and data at index 1. The nested data element is
 * delegated to MobilePromotionParticipatePayloadSerializer, wrapped as nullable so a null payload
 * is written or read as an explicit null. On encoding, each element is decided separately: a null
 * value is left out unless the format asks for defaults to be written. On decoding nothing is
 * required, so missing fields stay null and an empty object yields a response with both fields
 * null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.promotion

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
import kotlinx.serialization.encoding.decodeStructure

internal object MobilePromotionParticipateResponseSerializer : KSerializer<MobilePromotionParticipateResponse> {
    /**
     * The data element's descriptor comes from the payload type, so its shape must stay in step
     * with the payload serializer's descriptor.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.promotion.MobilePromotionParticipateResponse") {
            element<String?>("participation_result", isOptional = true)
            element<MobilePromotionParticipatePayload?>("data", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: MobilePromotionParticipateResponse) {
        encoder.beginStructure(descriptor).run {
            // A null result is written only when the format wants defaults; a non-null one always
            // is.
            val shouldEncodeParticipationResult =
                shouldEncodeElementDefault(descriptor, 0) || value.participationResult != null
            if (shouldEncodeParticipationResult) {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer().nullable,
                    value.participationResult
                )
            }
            // Decided apart from the result, so a response with a null result and a non-null
            // payload encodes only the data field when defaults are skipped.
            val shouldEncodeData = shouldEncodeElementDefault(descriptor, 1) || value.data != null
            if (shouldEncodeData) {
                // The nullable wrapper delegates non-null payloads to the payload serializer and
                // writes null directly.
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    MobilePromotionParticipatePayloadSerializer.nullable,
                    value.data
                )
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): MobilePromotionParticipateResponse =
        decoder.decodeStructure(descriptor) {
            var participationResult: String? = null
            var data: MobilePromotionParticipatePayload? = null

            // In sequential mode both elements are read in descriptor order, result first, then
            // data.
            if (decodeSequentially()) {
                participationResult = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer().nullable,
                    participationResult
                )
                data = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    MobilePromotionParticipatePayloadSerializer.nullable,
                    data
                )
            } else {
                // Reads fields in any order; an index other than 0 or 1 throws, and a repeated
                // field replaces the earlier value.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> participationResult = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer().nullable,
                            participationResult
                        )
                        1 -> data = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            MobilePromotionParticipatePayloadSerializer.nullable,
                            data
                        )
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Fields never seen keep their null defaults, so partial responses still decode
            // without error.
            MobilePromotionParticipateResponse(
                participationResult = participationResult,
                data = data
            )
        }
}
