/*
 * Encodes and decodes MobilePromotionParticipatePayload by hand through one optional, nullable
 * element at index 0 named participation_result. On encoding, a null result is left out unless the
 * format asks for default values to be written. On decoding, an absent field and an explicit null
 * both give null, and nothing is required, so an empty object decodes to a payload with a null
 * result.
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

internal object MobilePromotionParticipatePayloadSerializer : KSerializer<MobilePromotionParticipatePayload> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.promotion.MobilePromotionParticipatePayload") {
            // Marked optional so decoding accepts input without this field instead of reporting it
            // missing.
            element<String?>("participation_result", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: MobilePromotionParticipatePayload) {
        encoder.beginStructure(descriptor).run {
            // Null is the default, so it is written only when the format wants defaults; a
            // non-null result is always written. Under a format that skips defaults, null encodes
            // as an empty object and "ok" as {"participation_result":"ok"}.
            val shouldEncodeParticipationResult =
                shouldEncodeElementDefault(descriptor, 0) || value.participationResult != null
            if (shouldEncodeParticipationResult) {
                // The nullable wrapper lets the same call write an explicit null when defaults are
                // being encoded.
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer().nullable,
                    value.participationResult
                )
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): MobilePromotionParticipatePayload =
        decoder.decodeStructure(descriptor) {
            var participationResult: String? = null

            if (decodeSequentially()) {
                // The current value is passed as the previous one, which formats may use when
                // merging; here it is still null.
                participationResult = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer().nullable,
                    participationResult
                )
            } else {
                // Reads fields in whatever order the format yields them; any index other than 0
                // throws, and a repeated field replaces the earlier value.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> participationResult = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer().nullable,
                            participationResult
                        )
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // No required-field check is needed because the only element is optional and defaults
            // to null.
            MobilePromotionParticipatePayload(participationResult = participationResult)
        }
}
