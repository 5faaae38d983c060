/*
 * Converts a ShoppingDetail to and from a twelve-element structure. Six elements are required
 * strings (summary_text, included_title, additional_note, total_label, total_text, buy_hint); the
 * rest are optional, either nullable strings or the tag list, the two row lists and the help map,
 * whose serializers come from ShoppingDetail.childSerializers. Decoding gathers elements into
 * locals and a presence mask, rejects input missing a required element, and fills absent
 * collections with empty ones. Encoding leaves out optional elements that equal those same empty
 * or null values unless the encoder asks for defaults. The descriptor, childSerializers(), both
 * decode paths and serialize must all agree on the element indices.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ShoppingDetailSerializer : GeneratedSerializer<ShoppingDetail> {
    /**
     * Only entries 0, 5, 6 and 11 of ShoppingDetail.childSerializers are read, and the casts below
     * assume these hold the serializers for the string list, the two row lists and the
     * string-to-ShoppingOfferHelp map.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.shopping.ShoppingDetail"
    ) { element("condition_tags", ShoppingDetail.childSerializers[0].value.descriptor, isOptional = true);element("reference_text", String.serializer().nullable.descriptor, isOptional = true);element("saving_text", String.serializer().nullable.descriptor, isOptional = true);element("summary_text", String.serializer().descriptor);element("included_title", String.serializer().descriptor);element("price_rows", ShoppingDetail.childSerializers[5].value.descriptor, isOptional = true);element("additional_rows", ShoppingDetail.childSerializers[6].value.descriptor, isOptional = true);element("additional_note", String.serializer().descriptor);element("total_label", String.serializer().descriptor);element("total_text", String.serializer().descriptor);element("buy_hint", String.serializer().descriptor);element("condition_help", ShoppingDetail.childSerializers[11].value.descriptor, isOptional = true) }

    /**
     * The same array that the descriptor reads, so decode and encode resolve each element's
     * serializer by the same index; the childSerializers() function below is a separate member.
     */
    private val childSerializers = ShoppingDetail.childSerializers

    /**
     * One serializer per element, in descriptor order 0 to 11; the string positions use
     * String.serializer() directly.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        childSerializers[0].value,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        childSerializers[5].value,
        childSerializers[6].value,
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        childSerializers[11].value
    )

    override fun deserialize(decoder: Decoder): ShoppingDetail {
        val d = decoder.beginStructure(descriptor)
        // The unchecked casts assume childSerializers[n] matches element n's type, so reordering
        // that array fails at runtime. The sequential path reads all twelve elements in order, so
        // every field is present.
        if (d.decodeSequentially()) { val s0 = d.decodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<String>>, null); val s1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null); val s2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null); val s3 = d.decodeStringElement(descriptor, 3); val s4 = d.decodeStringElement(descriptor, 4); val s5 = d.decodeSerializableElement(descriptor, 5, childSerializers[5].value as KSerializer<List<ShoppingDetailRow>>, null); val s6 = d.decodeSerializableElement(descriptor, 6, childSerializers[6].value as KSerializer<List<ShoppingDetailRow>>, null); val s7 = d.decodeStringElement(descriptor, 7); val s8 = d.decodeStringElement(descriptor, 8); val s9 = d.decodeStringElement(descriptor, 9); val s10 = d.decodeStringElement(descriptor, 10); val s11 = d.decodeSerializableElement(descriptor, 11, childSerializers[11].value as KSerializer<Map<String, ShoppingOfferHelp>>, null); d.endStructure(descriptor); return ShoppingDetail(s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11) }
        // The mask, not the value, records presence, because null is also a legal decoded value
        // for the nullable elements 1 and 2.
        var mask = 0; var p0: List<String>? = null; var p1: String? = null; var p2: String? = null; var p3: String? = null; var p4: String? = null; var p5: List<ShoppingDetailRow>? = null; var p6: List<ShoppingDetailRow>? = null; var p7: String? = null; var p8: String? = null; var p9: String? = null; var p10: String? = null; var p11: Map<String, ShoppingOfferHelp>? = null; var active = true
        // Elements arrive in input order and may repeat; a later occurrence overwrites, and the
        // collection elements receive their previous value as the old value.
        while (active) { when (val i = d.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> active = false
            // Element n sets bit 1 shl n, so index 0 gives 1 and index 11 gives 2048.
            0 -> { p0 = d.decodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<String>>, p0); mask = mask or 1 }
            1 -> { p1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), p1); mask = mask or 2 }
            2 -> { p2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), p2); mask = mask or 4 }
            // The six required bits are 8, 16, 128, 256, 512 and 1024, which sum to 1944, that is
            // 0x798.
            3 -> { p3 = d.decodeStringElement(descriptor, 3); mask = mask or 8 }
            4 -> { p4 = d.decodeStringElement(descriptor, 4); mask = mask or 16 }
            5 -> { p5 = d.decodeSerializableElement(descriptor, 5, childSerializers[5].value as KSerializer<List<ShoppingDetailRow>>, p5); mask = mask or 32 }
            6 -> { p6 = d.decodeSerializableElement(descriptor, 6, childSerializers[6].value as KSerializer<List<ShoppingDetailRow>>, p6); mask = mask or 64 }
            7 -> { p7 = d.decodeStringElement(descriptor, 7); mask = mask or 128 }
            8 -> { p8 = d.decodeStringElement(descriptor, 8); mask = mask or 256 }
            9 -> { p9 = d.decodeStringElement(descriptor, 9); mask = mask or 512 }
            10 -> { p10 = d.decodeStringElement(descriptor, 10); mask = mask or 1024 }
            // An absent condition_help leaves p11 null and bit 2048 clear; the map default is
            // applied below.
            11 -> { p11 = d.decodeSerializableElement(descriptor, 11, childSerializers[11].value as KSerializer<Map<String, ShoppingOfferHelp>>, p11); mask = mask or 2048 }
            else -> throw UnknownFieldException(i)
        } }
        // Required fields never seen stay null with their bits clear (0x798: elements 3, 4, 7, 8, 9 and 10); absent
        // optional ones take the class's defaults.
        d.endStructure(descriptor); if ((mask and 0x798) != 0x798) throwMissingFieldException(mask, 0x798, descriptor)
        // requireNotNull cannot fail here, because each required bit is set only after a non-null
        // string is stored. For input without condition_tags, p0 is null and becomes an empty
        // list; input without total_text lacks bit 512 and has already thrown above.
        return ShoppingDetail(p0 ?: emptyList(), p1, p2, requireNotNull(p3), requireNotNull(p4), p5 ?: emptyList(), p6 ?: emptyList(), requireNotNull(p7), requireNotNull(p8), requireNotNull(p9), requireNotNull(p10), p11 ?: emptyMap())
    }

    /**
     * Elements are written in index order; the required strings are always written, and optional
     * ones only when they differ from their default or the encoder asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: ShoppingDetail) {
        val c = encoder.beginStructure(descriptor)
        // The comparison is by value, so an empty conditionTags list is omitted and decodes back
        // to an empty list, just like an absent one.
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.conditionTags != emptyList<String>()) { c.encodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<List<String>>, value.conditionTags) }
        // A null referenceText or savingText is left out and decodes back to null.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.referenceText != null) { c.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.referenceText) }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.savingText != null) { c.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.savingText) }
        c.encodeStringElement(descriptor, 3, value.summaryText)
        c.encodeStringElement(descriptor, 4, value.includedTitle)
        // The row lists follow the same rule: an empty priceRows or additionalRows is not written.
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.priceRows != emptyList<ShoppingDetailRow>()) { c.encodeSerializableElement(descriptor, 5, childSerializers[5].value as KSerializer<List<ShoppingDetailRow>>, value.priceRows) }
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.additionalRows != emptyList<ShoppingDetailRow>()) { c.encodeSerializableElement(descriptor, 6, childSerializers[6].value as KSerializer<List<ShoppingDetailRow>>, value.additionalRows) }
        c.encodeStringElement(descriptor, 7, value.additionalNote)
        c.encodeStringElement(descriptor, 8, value.totalLabel)
        c.encodeStringElement(descriptor, 9, value.totalText)
        c.encodeStringElement(descriptor, 10, value.buyHint)
        // An empty conditionHelp map is omitted and decodes back to emptyMap().
        if (c.shouldEncodeElementDefault(descriptor, 11) || value.conditionHelp != emptyMap<String, ShoppingOfferHelp>()) { c.encodeSerializableElement(descriptor, 11, childSerializers[11].value as KSerializer<Map<String, ShoppingOfferHelp>>, value.conditionHelp) }
        c.endStructure(descriptor)
    }

    /**
     * ShoppingDetail has no type parameters, so there are none to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
