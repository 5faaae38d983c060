/*
 * Converts WechatMiniPhoneFinishRequest to and from kotlinx.serialization formats as three
 * required strings, uuid, ticket and session, at indices 0, 1 and 2. Decoding reads them in order
 * when the decoder allows it; otherwise it loops over indices and sets one bit for each element
 * read. Afterwards the mask must contain all three bits or decoding fails. Encoding writes all
 * three fields unconditionally.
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object WechatMiniPhoneFinishRequestSerializer : GeneratedSerializer<WechatMiniPhoneFinishRequest> {
    /**
     * No element is optional, so the descriptor and the mask check in deserialize agree that each
     * key must be present.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.WechatMiniPhoneFinishRequest", this, 3).apply {
            addElement("uuid", isOptional = false)
            addElement("ticket", isOptional = false)
            addElement("session", isOptional = false)
        }


    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )

    override fun deserialize(decoder: Decoder): WechatMiniPhoneFinishRequest {
        val composite = decoder.beginStructure(descriptor)
        var uuid: String? = null
        var ticket: String? = null
        var session: String? = null
        // Bit i marks element i as read: uuid 0x1, ticket 0x2, session 0x4.
        var seenMask = 0

        if (composite.decodeSequentially()) {
            uuid = composite.decodeStringElement(descriptor, 0)
            ticket = composite.decodeStringElement(descriptor, 1)
            session = composite.decodeStringElement(descriptor, 2)
            // Sequential reads fill every element, so all three bits are set together.
            seenMask = 0x7
        } else {
            var isDecoding = true
            while (isDecoding) {
                // DECODE_DONE ends the structure. A repeated key keeps the last value, and an unknown index
                // throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isDecoding = false
                    0 -> { uuid = composite.decodeStringElement(descriptor, 0); seenMask = seenMask or 0x1 }
                    1 -> { ticket = composite.decodeStringElement(descriptor, 1); seenMask = seenMask or 0x2 }
                    2 -> { session = composite.decodeStringElement(descriptor, 2); seenMask = seenMask or 0x4 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // All three fields are required
        if ((seenMask and 0x7) != 0x7) {
            // For example, input with only uuid and session gives seenMask 0x5, and 0x5 and 0x7
            // gives 0x5, not 0x7, so this throws and reports ticket as missing.
            throwMissingFieldException(seenMask, 0x7, descriptor)
        }
        // The !! calls cannot fail here because the check above proves each value was read.
        return WechatMiniPhoneFinishRequest(
            uuid = uuid!!,
            ticket = ticket!!,
            session = session!!,
        )
    }

    /**
     * There is no default handling, so all three fields always appear in the output, even when
     * empty.
     */
    override fun serialize(encoder: Encoder, value: WechatMiniPhoneFinishRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.uuid)
        composite.encodeStringElement(descriptor, 1, value.ticket)
        composite.encodeStringElement(descriptor, 2, value.session)
        composite.endStructure(descriptor)
    }

    /**
     * WechatMiniPhoneFinishRequest has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
