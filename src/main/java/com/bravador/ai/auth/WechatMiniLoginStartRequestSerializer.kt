/*
 * Converts WechatMiniLoginStartRequest, a pair of required strings named uuid and platform, to and
 * from any kotlinx.serialization format. Decoding reads both in order or by index, sets one mask
 * bit per element and throws if either is absent. Encoding always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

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

@OptIn(InternalSerializationApi::class)
object WechatMiniLoginStartRequestSerializer : GeneratedSerializer<WechatMiniLoginStartRequest> {
    /**
     * Both elements are flagged non-optional, so neither may be absent. Index 0 is uuid and index
     * 1 is platform throughout.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.auth.WechatMiniLoginStartRequest", this, 2).apply {
        addElement("uuid", false)
        addElement("platform", false)
    }

    /**
     * One String serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer)
    }

    override fun deserialize(decoder: Decoder): WechatMiniLoginStartRequest {
        val serialDesc = descriptor
        var value: String? = null
        var value2: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        val composite = decoder.beginStructure(serialDesc)
        // Sequential formats deliver both elements in order, so the mask is set directly to 3,
        // with both bits on.
        if (composite.decodeSequentially()) {
            value = composite.decodeStringElement(serialDesc, 0)
            value2 = composite.decodeStringElement(serialDesc, 1)
            seen = 3
        } else {
            var shouldRun = true
            while (shouldRun) {
                // DECODE_DONE ends the loop. Any index above 1 throws instead of being skipped.
                val index = composite.decodeElementIndex(serialDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    0 -> {
                        // A repeated uuid key overwrites the earlier value, and the bit is simply
                        // set again.
                        value = composite.decodeStringElement(serialDesc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        value2 = composite.decodeStringElement(serialDesc, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(serialDesc)
        // Both elements are required: a mask short of 3 names the missing ones. For example, an
        // input carrying only uuid gives seen = 1 and fails on platform.
        if (seen != 3) throwMissingFieldException(seen, 3, serialDesc)
        // The !! operators hold after the mask check, since bit 0 is set only when value is
        // assigned and bit 1 only when value2 is.
        return WechatMiniLoginStartRequest(value!!, value2!!)
    }

    /**
     * No element has a default, so both are written without consulting shouldEncodeElementDefault.
     */
    override fun serialize(encoder: Encoder, value: WechatMiniLoginStartRequest) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        composite.encodeStringElement(serialDesc, 0, value.uuid)
        composite.encodeStringElement(serialDesc, 1, value.platform)
        composite.endStructure(serialDesc)
    }

    /**
     * No type parameters, hence an empty array.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
