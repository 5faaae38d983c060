/*
 * Converts WechatLoginResponse to and from any kotlinx.serialization format, using the same layout
 * the serialization plugin would generate. The descriptor fixes three element indices: status
 * (required), login and bind_ticket (optional, nullable). deserialize either reads all elements in
 * fixed order or loops over the indices the decoder reports, recording each arrival in a bit mask.
 * It then requires status before building the object. serialize always writes status, and writes
 * the other two only when they are non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WechatLoginResponseSerializer : GeneratedSerializer<WechatLoginResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.auth.WechatLoginResponse",
        this,
        3
    ).apply { addElement("status", isOptional = false); addElement("login", isOptional = true); addElement("bind_ticket", isOptional = true) }
    /**
     * The order must match the descriptor indices 0, 1 and 2, since formats look up child
     * serializers by element index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, PhoneLoginResponseSerializer.nullable, StringSerializer.nullable)
    override fun deserialize(decoder: Decoder): WechatLoginResponse {
        val dec = decoder.beginStructure(descriptor)
        var status: String? = null
        var login: PhoneLoginResponse? = null
        var bindTicket: String? = null
        // Bit 1 is status, bit 2 is login and bit 4 is bind_ticket; only bit 1 is checked after
        // decoding.
        var seen = 0
        // A format returns true here only when it promises every element in index order, so the
        // mask is set to all three bits without any per-field tracking.
        if (dec.decodeSequentially()) {
            status = dec.decodeStringElement(descriptor, 0)
            login = dec.decodeNullableSerializableElement(descriptor, 1, PhoneLoginResponseSerializer, null)
            bindTicket = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            seen = 7
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { status = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    // The current value is passed as the previous one, so a repeated key is handed
                    // what was already decoded.
                    1 -> { login = dec.decodeNullableSerializableElement(descriptor, 1, PhoneLoginResponseSerializer, login); seen = seen or 2 }
                    2 -> { bindTicket = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, bindTicket); seen = seen or 4 }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // For example, input with only login and bind_ticket gives seen = 6, and 6 and 1 is 0, so
        // this throws; seen = 1 passes, with login and bindTicket left null.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return WechatLoginResponse(status!!, login, bindTicket)
    }
    override fun serialize(encoder: Encoder, value: WechatLoginResponse) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.status)
        // A null login is left out unless the format encodes defaults, and an absent key decodes
        // back to null, so a round trip keeps the value.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.login != null) enc.encodeNullableSerializableElement(descriptor, 1, PhoneLoginResponseSerializer, value.login)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.bindTicket != null) enc.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.bindTicket)
        enc.endStructure(descriptor)
    }
}
