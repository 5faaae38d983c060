/*
 * Converts WechatLoginRequest to and from a four-element structure of strings: uuid, platform,
 * state and code. Only platform is optional. It starts as "android" on decode, and on encode it is
 * left out when it equals that value and the format does not ask for defaults. deserialize
 * collects elements into locals and marks each index it sees in a bit mask. It then requires uuid,
 * state and code before constructing the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object WechatLoginRequestSerializer : GeneratedSerializer<WechatLoginRequest> {
    /**
     * Indices 0 to 3 follow this order; the second addElement argument says whether the element
     * may be missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.WechatLoginRequest", this, 4).also { plugin ->
            plugin.addElement("uuid", false)
            plugin.addElement("platform", true)
            plugin.addElement("state", false)
            plugin.addElement("code", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): WechatLoginRequest {
        val dec = decoder.beginStructure(descriptor)
        var uuid: String? = null
        // Kept when the input has no platform element, and must stay equal to the value compared
        // in serialize.
        var platform = "android"
        var state: String? = null
        var code: String? = null
        // Bits 0, 2 and 3 are the required ones, 1 + 4 + 8 = 13, written below as 0xd. Bit 1, for
        // platform, is recorded but not checked.
        var mask = 0
        if (dec.decodeSequentially()) {
            uuid = dec.decodeStringElement(descriptor, 0)
            platform = dec.decodeStringElement(descriptor, 1)
            state = dec.decodeStringElement(descriptor, 2)
            code = dec.decodeStringElement(descriptor, 3)
            // Sequential mode reads all four elements in order, so every bit is set: 1 + 2 + 4 + 8
            // = 15.
            mask = 15
        } else {
            var loop = true
            while (loop) {
                // DECODE_DONE ends the object. A repeated key overwrites the earlier value, and any index
                // outside 0..3 throws.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        uuid = dec.decodeStringElement(descriptor, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        platform = dec.decodeStringElement(descriptor, 1)
                        mask = mask or 2
                    }
                    2 -> {
                        state = dec.decodeStringElement(descriptor, 2)
                        mask = mask or 4
                    }
                    3 -> {
                        code = dec.decodeStringElement(descriptor, 3)
                        mask = mask or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // uuid, state and code are required
        if ((mask and 0xd) != 0xd) {
            // Example: input with uuid, platform and code but no state gives mask 1 + 2 + 8 = 11,
            // and 11 and 13 is 9, not 13, so this throws with state reported as missing.
            throwMissingFieldException(mask, 0xd, descriptor)
        }
        // Only reached with bits 0, 2 and 3 set, so the three non-null assertions hold.
        return WechatLoginRequest(uuid!!, platform, state!!, code!!)
    }

    override fun serialize(encoder: Encoder, value: WechatLoginRequest) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.uuid)
        // Omitted only when platform is "android" and the format does not ask for defaults;
        // decoding such output restores "android".
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.platform != "android") enc.encodeStringElement(
            descriptor,
            1,
            value.platform
        )
        // state and code are required, so they are written unconditionally.
        enc.encodeStringElement(descriptor, 2, value.state)
        enc.encodeStringElement(descriptor, 3, value.code)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
