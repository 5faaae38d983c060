/*
 * Converts MemberAgreementConfirmation to and from a four-field structure: nullable title,
 * subtitle and URL strings, plus a confirmed flag. The descriptor fixes each field's serial name
 * and index, and childSerializers, deserialize and serialize all refer to those same indices.
 * Decoding accepts fields in any order or in sequence. Encoding skips fields that still hold their
 * defaults unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MemberAgreementConfirmationSerializer : GeneratedSerializer<MemberAgreementConfirmation> {
    /**
     * Element order sets the indices 0 to 3 that deserialize and serialize use, so reordering or
     * inserting here means renumbering every index below. Every field is optional, so input may
     * leave any of them out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.member.MemberAgreementConfirmation") {
        element("agreement_title", String.serializer().nullable.descriptor, isOptional = true)
        element("agreement_subtitle", String.serializer().nullable.descriptor, isOptional = true)
        element("agreement_url", String.serializer().nullable.descriptor, isOptional = true)
        element("confirmed", Boolean.serializer().descriptor, isOptional = true)
    }

    /**
     * Must list serializers in the same index order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer()
    )

    override fun deserialize(decoder: Decoder): MemberAgreementConfirmation {
        val input = decoder.beginStructure(descriptor)
        var title: String? = null
        var subtitle: String? = null
        var url: String? = null
        // Absent fields keep these defaults: null for the strings and false for confirmed, so an
        // empty object decodes to all-null with confirmed false.
        var confirmed = false

        // In sequential mode the format promises all four elements in index order, so each one is
        // read once without asking for indices.
        if (input.decodeSequentially()) {
            title = input.decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, null)
            subtitle = input.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
            url = input.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, null)
            confirmed = input.decodeBooleanElement(descriptor, 3)
        } else {
            loop@ while (true) {
                // Indices come in whatever order the input has them, until DECODE_DONE. Any index
                // outside 0 to 3 raises UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The value decoded so far is passed as the previous value, so a repeated key
                    // is handed the earlier result.
                    0 -> title = input.decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, title)
                    1 -> subtitle = input.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, subtitle)
                    2 -> url = input.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, url)
                    3 -> confirmed = input.decodeBooleanElement(descriptor, 3)
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Closes the structure after reading so the decoder can finish the object and check its
        // end.
        input.endStructure(descriptor)
        return MemberAgreementConfirmation(title, subtitle, url, confirmed)
    }

    override fun serialize(encoder: Encoder, value: MemberAgreementConfirmation) {
        val output = encoder.beginStructure(descriptor)
        // A null string is written only when the format asks for defaults. Otherwise the key is
        // left out, which decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.agreementTitle != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.agreementTitle)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.agreementSubtitle != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.agreementSubtitle)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.agreementUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.agreementUrl)
        }
        // false counts as the default here, so confirmed=false is omitted unless the format
        // encodes defaults. Decoding it back still gives false.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.confirmed) {
            output.encodeBooleanElement(descriptor, 3, value.confirmed)
        }
        output.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
