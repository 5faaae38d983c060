/*
 * Encodes and decodes MobilePromotionLoginRequest by hand through a two-element descriptor. Index
 * 0 is platform and index 1 is app_version, and serialize and deserialize both address elements by
 * those indices, so reordering the descriptor breaks both. Both elements are required, so decoding
 * fails unless each appears, even though the data class declares defaults.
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

internal object MobilePromotionLoginRequestSerializer : KSerializer<MobilePromotionLoginRequest> {
    /**
     * The serial name is the class's qualified name; element names are the wire names, so
     * "app_version" here must match the data class's SerialName.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.promotion.MobilePromotionLoginRequest") {
            element<String>("platform")
            element<String>("app_version")
        }

    override fun serialize(encoder: Encoder, value: MobilePromotionLoginRequest) {
        // Every beginStructure needs the matching endStructure below, or the format leaves the
        // object unterminated.
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.platform)
            encodeStringElement(descriptor, 1, value.appVersion)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): MobilePromotionLoginRequest =
        decoder.decodeStructure(descriptor) {
            var platform: String? = null
            var appVersion: String? = null

            // True only when the format promises elements arrive in descriptor order, so both can
            // be read by index without asking which comes next.
            if (decodeSequentially()) {
                platform = decodeStringElement(descriptor, 0)
                appVersion = decodeStringElement(descriptor, 1)
            } else {
                // Elements may arrive in any order; a repeated index overwrites the earlier value,
                // and any index outside 0 and 1 throws.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> platform = decodeStringElement(descriptor, 0)
                        1 -> appVersion = decodeStringElement(descriptor, 1)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Report every missing required field at once
            if (platform == null || appVersion == null) {
                // For input holding only platform, the list is ["app_version"]; with neither field
                // present, both names are listed in descriptor order.
                throw MissingFieldException(
                    listOfNotNull(
                        "platform".takeIf { platform == null },
                        "app_version".takeIf { appVersion == null }
                    ),
                    descriptor.serialName
                )
            }

            // Both locals are smart-cast to non-null here because the check above throws
            // otherwise.
            MobilePromotionLoginRequest(
                platform = platform,
                appVersion = appVersion
            )
        }
}
