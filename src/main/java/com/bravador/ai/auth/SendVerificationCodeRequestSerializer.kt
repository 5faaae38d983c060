/*
 * Converts SendVerificationCodeRequest to and from a five-element kotlinx.serialization structure,
 * with uuid, platform, version, app and mobile in fixed index order. deserialize reads elements
 * into locals and records each index it sees as a bit in a mask. It then checks that the required
 * bits are set before it builds the object. serialize always writes uuid and mobile. It writes
 * platform, version and app only when the format asks for defaults or the value differs from the
 * one deserialize starts with, so those starting values and the comparisons in serialize must stay
 * equal.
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
object SendVerificationCodeRequestSerializer : GeneratedSerializer<SendVerificationCodeRequest> {
    /**
     * Element indices 0 to 4 follow the addElement order and are the indices that both methods and
     * childSerializers use; the boolean marks whether the element may be absent on decode.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.SendVerificationCodeRequest", this, 5).also { plugin ->
            plugin.addElement("uuid", false)
            plugin.addElement("platform", true)
            plugin.addElement("version", true)
            plugin.addElement("app", true)
            plugin.addElement("mobile", false)
        }

    /**
     * One String serializer per element, in the same index order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): SendVerificationCodeRequest {
        val dec = decoder.beginStructure(descriptor)
        var uuid: String? = null
        // These starting values are what an absent optional element decodes to; for example, input
        // without platform yields "android".
        var platform = "android"
        var version = ""
        var app = "1000"
        var mobile: String? = null
        // Bit i is set when element i was read. Bits 0 and 4 (uuid, mobile) make up the required
        // mask 0x11, which is 1 + 16 = 17.
        var mask = 0
        // In sequential mode the decoder supplies every element in index order, so all five are
        // read directly and the mask becomes 31, which is all five bits.
        if (dec.decodeSequentially()) {
            uuid = dec.decodeStringElement(descriptor, 0)
            platform = dec.decodeStringElement(descriptor, 1)
            version = dec.decodeStringElement(descriptor, 2)
            app = dec.decodeStringElement(descriptor, 3)
            mobile = dec.decodeStringElement(descriptor, 4)
            mask = 31
        } else {
            var loop = true
            while (loop) {
                // DECODE_DONE ends the object. A repeated key overwrites the earlier value, and any index
                // outside 0..4 throws.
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
                        version = dec.decodeStringElement(descriptor, 2)
                        mask = mask or 4
                    }
                    3 -> {
                        app = dec.decodeStringElement(descriptor, 3)
                        mask = mask or 8
                    }
                    4 -> {
                        mobile = dec.decodeStringElement(descriptor, 4)
                        mask = mask or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // uuid and mobile are required
        if ((mask and 0x11) != 0x11) {
            // Example: input with only uuid and platform gives mask 1 + 2 = 3, and 3 and 0x11 is
            // 1, not 17, so this throws with mobile reported as missing.
            throwMissingFieldException(mask, 0x11, descriptor)
        }
        // The mask check above ensures uuid and mobile were assigned, so these non-null assertions
        // hold.
        return SendVerificationCodeRequest(uuid!!, platform, version, app, mobile!!)
    }

    override fun serialize(encoder: Encoder, value: SendVerificationCodeRequest) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.uuid)
        // shouldEncodeElementDefault lets the format force defaults out, as Json does with
        // encodeDefaults. Otherwise a platform of "android" is left out, and the decoder's
        // starting value restores it.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.platform != "android") enc.encodeStringElement(
            descriptor,
            1,
            value.platform
        )
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.version != "") enc.encodeStringElement(
            descriptor,
            2,
            value.version
        )
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.app != "1000") enc.encodeStringElement(
            descriptor,
            3,
            value.app
        )
        // mobile is required, so it is written unconditionally, like uuid.
        enc.encodeStringElement(descriptor, 4, value.mobile)
        enc.endStructure(descriptor)
    }

    /**
     * The type has no type parameters, so there are none to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
