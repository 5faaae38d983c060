/*
 * Converts WechatMiniPhoneStartRequest to and from a two-element structure of required strings,
 * with uuid at index 0 and ticket at index 1. deserialize reads elements into nullable locals and
 * sets one mask bit for each element it sees. It then rejects input that lacks either element
 * before building the object. serialize writes both elements in index order with no default
 * handling, since neither element has a default.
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
object WechatMiniPhoneStartRequestSerializer : GeneratedSerializer<WechatMiniPhoneStartRequest> {
    /**
     * Both elements are marked non-optional, matching the mask check in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.WechatMiniPhoneStartRequest", this, 2).also { plugin ->
            plugin.addElement("uuid", false)
            plugin.addElement("ticket", false)
        }

    /**
     * Two String serializers, one per element, in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): WechatMiniPhoneStartRequest {
        val dec = decoder.beginStructure(descriptor)
        var uuid: String? = null
        var ticket: String? = null
        // Bit 0 is uuid and bit 1 is ticket; both set gives 3.
        var mask = 0
        if (dec.decodeSequentially()) {
            uuid = dec.decodeStringElement(descriptor, 0)
            ticket = dec.decodeStringElement(descriptor, 1)
            // Sequential mode supplies both elements in order, so both bits are set at once.
            mask = 3
        } else {
            var loop = true
            while (loop) {
                // DECODE_DONE ends the object. A repeated key overwrites the earlier value, and any index
                // other than 0 or 1 throws.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        uuid = dec.decodeStringElement(descriptor, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        ticket = dec.decodeStringElement(descriptor, 1)
                        mask = mask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Both elements are required
        if ((mask and 3) != 3) {
            // Example: input with only ticket gives mask 2, and 2 and 3 is 2, not 3, so this
            // throws with uuid reported as missing.
            throwMissingFieldException(mask, 3, descriptor)
        }
        // Only reached with both bits set, so both assertions hold.
        return WechatMiniPhoneStartRequest(uuid!!, ticket!!)
    }

    override fun serialize(encoder: Encoder, value: WechatMiniPhoneStartRequest) {
        val enc = encoder.beginStructure(descriptor)
        // Both elements are written unconditionally, in descriptor order.
        enc.encodeStringElement(descriptor, 0, value.uuid)
        enc.encodeStringElement(descriptor, 1, value.ticket)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
