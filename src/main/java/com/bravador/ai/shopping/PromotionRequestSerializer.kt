/*
 * Converts a PromotionRequest to and from a three-element structure: a required purchase_token
 * string and the optional, nullable authorization_mode and code_challenge strings. The descriptor
 * fixes the element names and their indices 0 to 2, and childSerializers, deserialize and
 * serialize all address elements by those same indices, so the order must change everywhere at
 * once. Decoding takes the format's in-order path when it offers one and otherwise reads elements
 * by index; encoding always writes the token and writes the optional elements only when they are
 * set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PromotionRequestSerializer : GeneratedSerializer<PromotionRequest> {
    /**
     * Formats see this serial name and these element names; the optional flags let decoding
     * succeed without elements 1 and 2.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.shopping.ProductSearchApi.PromotionRequest"
    ) { element("purchase_token", String.serializer().descriptor);element("authorization_mode", String.serializer().nullable.descriptor, isOptional = true);element("code_challenge", String.serializer().nullable.descriptor, isOptional = true) }

    /**
     * Listed in element order, one serializer per descriptor index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer().nullable, String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): PromotionRequest {
        val d = decoder.beginStructure(descriptor)
        // On this path the format supplies all three elements in order, so no presence mask is
        // kept.
        if (d.decodeSequentially()) { val s0 = d.decodeStringElement(descriptor, 0); val s1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null); val s2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null); d.endStructure(descriptor); return PromotionRequest(s0, s1, s2) }
        // Each decoded element sets bit 1 shl index; a missing purchase_token (bit 1) fails the decode.
        var mask = 0; var p0: String? = null; var p1: String? = null; var p2: String? = null; var active = true
        // Elements arrive in input order, and a repeated one overwrites the earlier value; the
        // nullable elements receive their previous value as the old value.
        while (active) { when (val i = d.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> active = false
            0 -> { p0 = d.decodeStringElement(descriptor, 0); mask = mask or 1 }
            1 -> { p1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), p1); mask = mask or 2 }
            2 -> { p2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), p2); mask = mask or 4 }
            else -> throw UnknownFieldException(i)
        } }
        // For input holding only authorization_mode the mask is 2, so mask and 1 is 0 and
        // requireNotNull throws IllegalArgumentException with the message "purchase_token".
        d.endStructure(descriptor); return PromotionRequest(requireNotNull(p0.takeIf { mask and 1 != 0 }) { "purchase_token" }, p1, p2)
    }

    override fun serialize(encoder: Encoder, value: PromotionRequest) {
        val c = encoder.beginStructure(descriptor)
        c.encodeStringElement(descriptor, 0, value.purchaseToken)
        // A null authorization_mode or code_challenge is omitted unless the encoder asks for
        // defaults to be written, so a plain request carries only purchase_token.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.authorizationMode != null) { c.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.authorizationMode) }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.codeChallenge != null) { c.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.codeChallenge) }
        c.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
