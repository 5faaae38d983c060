/*
 * Converts WechatMiniPhoneStartResponse to and from kotlinx.serialization formats using a
 * descriptor with two required String elements, session and mini_program_path. deserialize takes
 * the sequential path when the decoder guarantees ordered input, and otherwise loops on
 * decodeElementIndex until DECODE_DONE, recording fields in a bit mask. Missing fields are
 * reported after endStructure, before construction. serialize writes both fields in index order
 * every time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WechatMiniPhoneStartResponseSerializer : GeneratedSerializer<WechatMiniPhoneStartResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.auth.WechatMiniPhoneStartResponse",
        this,
        2
    ).apply { addElement("session", isOptional = false); addElement("mini_program_path", isOptional = false) }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)
    /**
     * The descriptor names must match the keys the server sends, and the indices here must match
     * the descriptor, or values land in the wrong property.
     */
    override fun deserialize(decoder: Decoder): WechatMiniPhoneStartResponse {
        val dec = decoder.beginStructure(descriptor)
        var session: String? = null
        var miniProgramPath: String? = null
        // Bit 1 marks session and bit 2 marks mini_program_path.
        var seen = 0
        if (dec.decodeSequentially()) {
            session = dec.decodeStringElement(descriptor, 0)
            miniProgramPath = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { session = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { miniProgramPath = dec.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // For example, input with only session gives seen = 1, and 1 and 3 is not 3, so decoding
        // fails instead of building an object with a null path.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return WechatMiniPhoneStartResponse(session!!, miniProgramPath!!)
    }
    override fun serialize(encoder: Encoder, value: WechatMiniPhoneStartResponse) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.session)
        enc.encodeStringElement(descriptor, 1, value.miniProgramPath)
        enc.endStructure(descriptor)
    }
}
