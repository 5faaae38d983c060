/*
 * Encodes and decodes MobilePromotionParticipateRequest by hand through a three-element
 * descriptor: activity_type at index 0, user_id at 1 and request_no at 2. Encoding writes all
 * three strings in that order. Decoding reads them either sequentially, when the format guarantees
 * descriptor order, or by looping over element indices, and then rejects input lacking any of the
 * three. Serialize, deserialize and the descriptor share these indices, so they must change
 * together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.promotion

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

internal object MobilePromotionParticipateRequestSerializer : KSerializer<MobilePromotionParticipateRequest> {
    /**
     * Names here are the wire names and must match the data class's SerialName values.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.promotion.MobilePromotionParticipateRequest") {
            element<String>("activity_type")
            element<String>("user_id")
            element<String>("request_no")
        }

    override fun serialize(encoder: Encoder, value: MobilePromotionParticipateRequest) {
        // All three fields are non-null, so each is always written with no default handling.
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.activityType)
            encodeStringElement(descriptor, 1, value.userId)
            encodeStringElement(descriptor, 2, value.requestNo)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): MobilePromotionParticipateRequest =
        decoder.decodeStructure(descriptor) {
            var activityType: String? = null
            var userId: String? = null
            var requestNo: String? = null

            // Sequential mode skips index lookups and assumes all three elements are present in
            // order.
            if (decodeSequentially()) {
                activityType = decodeStringElement(descriptor, 0)
                userId = decodeStringElement(descriptor, 1)
                requestNo = decodeStringElement(descriptor, 2)
            } else {
                // Handles any field order; a duplicate field overwrites the earlier value and an
                // index beyond 2 throws.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> activityType = decodeStringElement(descriptor, 0)
                        1 -> userId = decodeStringElement(descriptor, 1)
                        2 -> requestNo = decodeStringElement(descriptor, 2)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Report every missing required field at once
            if (activityType == null || userId == null || requestNo == null) {
                // For input holding only user_id, the exception lists ["activity_type",
                // "request_no"], in descriptor order.
                throw MissingFieldException(
                    listOfNotNull(
                        "activity_type".takeIf { activityType == null },
                        "user_id".takeIf { userId == null },
                        "request_no".takeIf { requestNo == null }
                    ),
                    descriptor.serialName
                )
            }

            // The three locals are smart-cast to non-null here because the check above throws if
            // any is null.
            MobilePromotionParticipateRequest(
                activityType = activityType,
                userId = userId,
                requestNo = requestNo
            )
        }
}
