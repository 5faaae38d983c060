/*
 * Converts WechatStartRequest to and from kotlinx.serialization formats. The descriptor has a
 * required uuid and an optional platform whose default is "android". On decoding, platform starts
 * at that default and is replaced only if the input carries it, and only uuid is checked as
 * required. On encoding, platform is written only when it differs from "android" or the format
 * asks for defaults, so the default and the decoder's fallback must stay the same string.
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
object WechatStartRequestSerializer : GeneratedSerializer<WechatStartRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.auth.WechatStartRequest",
        this,
        2
    ).apply { addElement("uuid", isOptional = false); addElement("platform", isOptional = true) }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)
    override fun deserialize(decoder: Decoder): WechatStartRequest {
        val dec = decoder.beginStructure(descriptor)
        var uuid: String? = null
        // For example, input {"uuid":"x"} never sets bit 2 and returns platform "android", with
        // seen = 1.
        var platform: String = "android"
        var seen = 0
        if (dec.decodeSequentially()) {
            uuid = dec.decodeStringElement(descriptor, 0)
            platform = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { uuid = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { platform = dec.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // Only uuid is required; a missing platform leaves bit 2 clear without error.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return WechatStartRequest(uuid!!, platform)
    }
    override fun serialize(encoder: Encoder, value: WechatStartRequest) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.uuid)
        // A platform of "android" is usually omitted, and decoding restores it through the initial
        // value above; any other value is always written.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.platform != "android") enc.encodeStringElement(descriptor, 1, value.platform)
        enc.endStructure(descriptor)
    }
}
