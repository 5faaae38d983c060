/*
 * Hand-written serializer that reads and writes MemberLevel as a structure of two optional fields,
 * member_level and plan_source. Encoding leaves out a field that holds its default ("free" or
 * null) unless the format asks for defaults. Decoding accepts either sequential or indexed element
 * order, leaves missing fields null, and then fills member_level with "free".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.encoding.encodeStructure

/** Serializer for [MemberLevel]; member_level defaults to "free" and plan_source to null. */
@OptIn(ExperimentalSerializationApi::class)
object MemberLevelSerializer : KSerializer<MemberLevel> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.member.MemberLevel") {
        element<String>("member_level", isOptional = true)
        element<String?>("plan_source", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: MemberLevel) {
        encoder.encodeStructure(descriptor) {
            // Element 0 is written only when defaults are requested or the level differs from
            // "free", so a free member with no source encodes as an empty structure.
            if (shouldEncodeElementDefault(descriptor, 0) || value.memberLevel != "free") {
                encodeStringElement(descriptor, 0, value.memberLevel)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.planSource != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    value.planSource,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): MemberLevel {
        var memberLevel: String? = null
        var planSource: String? = null
        decoder.decodeStructure(descriptor) {
            // When the decoder reports sequential mode, both elements are read in descriptor order
            // with no index lookup. Other decoders go through the indexed loop below.
            if (decodeSequentially()) {
                memberLevel = decodeStringElement(descriptor, 0)
                planSource = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
            } else {
                while (true) {
                    // Any index other than 0 or 1 fails with UnknownFieldException instead of
                    // being skipped.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> memberLevel = decodeStringElement(descriptor, 0)
                        1 -> planSource = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, planSource)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // An absent member_level becomes "free". For example, input holding only plan_source
        // yields level "free" with that source.
        return MemberLevel(
            memberLevel = memberLevel ?: "free",
            planSource = planSource,
        )
    }
}
