/*
 * Hand-written KSerializer for ShoppingOffer over an eight-element structure with snake_case
 * names. deserialize loops over whatever element indices the decoder reports and builds the offer
 * at the end. serialize always writes the four required elements and writes the four optional ones
 * only when they are non-null or the format asks for defaults. The element indices 0 to 7 in the
 * descriptor are the contract both methods follow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ShoppingOfferSerializer : KSerializer<ShoppingOffer> {
    /**
     * Declaration order fixes the indices 0 to 7 that both deserialize and serialize use.
     * Reordering an element means changing both when blocks to match.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.shopping.ShoppingOffer") {
        element<String>("title")
        element<String>("description")
        element<String>("kind")
        element<Boolean>("included_in_estimate")
        element<Long?>("expires_at", isOptional = true)
        element<Long?>("discount_cents", isOptional = true)
        element<String?>("display_text", isOptional = true)
        element<String?>("status_text", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ShoppingOffer {
        val input = decoder.beginStructure(descriptor)
        var title: String? = null
        var description: String? = null
        var kind: String? = null
        // If included_in_estimate never appears in the input, it decodes as false rather than
        // failing.
        var includedInEstimate = false
        var expiresAt: Long? = null
        var discountCents: Long? = null
        var displayText: String? = null
        var statusText: String? = null
        // Fields may arrive in any order. A repeated key simply overwrites the earlier value.
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> title = input.decodeStringElement(descriptor, index)
                1 -> description = input.decodeStringElement(descriptor, index)
                2 -> kind = input.decodeStringElement(descriptor, index)
                3 -> includedInEstimate = input.decodeBooleanElement(descriptor, index)
                // The value decoded so far is passed along as the previous value, so a repeat
                // decodes against it.
                4 -> expiresAt = input.decodeNullableSerializableElement(descriptor, index, Long.serializer(), expiresAt)
                5 -> discountCents = input.decodeNullableSerializableElement(descriptor, index, Long.serializer(), discountCents)
                6 -> displayText = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), displayText)
                7 -> statusText = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), statusText)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ShoppingOffer(
            title = title!!,
            description = description!!,
            kind = kind!!,
            includedInEstimate = includedInEstimate,
            expiresAt = expiresAt,
            discountCents = discountCents,
            displayText = displayText,
            statusText = statusText,
        )
    }

    override fun serialize(encoder: Encoder, value: ShoppingOffer) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.title)
        output.encodeStringElement(descriptor, 1, value.description)
        output.encodeStringElement(descriptor, 2, value.kind)
        output.encodeBooleanElement(descriptor, 3, value.includedInEstimate)
        // With Json and encodeDefaults off, a null expiresAt omits the key. With encodeDefaults
        // on, it is written as "expires_at": null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.expiresAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.discountCents != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.discountCents)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.displayText != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.displayText)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.statusText != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.statusText)
        }
        output.endStructure(descriptor)
    }
}
