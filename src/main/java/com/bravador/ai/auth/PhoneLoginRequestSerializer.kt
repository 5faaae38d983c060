/*
 * Converts PhoneLoginRequest to and from kotlinx.serialization formats by hand, naming six string
 * elements in a fixed index order that both deserialize and serialize depend on. Decoding reads
 * all six in order when the decoder allows sequential reads; otherwise it loops over element
 * indices and records each one it sees in a bit mask. The mask then confirms that uuid, mobile and
 * smsCode arrived, and absent optional fields fall back to the same defaults the data class
 * declares. Encoding always writes the three required fields, and writes an optional one only if
 * it differs from its default or the format asks for defaults.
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
object PhoneLoginRequestSerializer : GeneratedSerializer<PhoneLoginRequest> {
    /**
     * The element order fixes the indices 0 to 5 used in deserialize and serialize. isOptional
     * marks the elements that have constructor defaults, so any reordering, renaming or change of
     * optionality must be mirrored in both methods.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.PhoneLoginRequest", this, 6).apply {
            addElement("uuid", isOptional = false)
            addElement("platform", isOptional = true)
            addElement("version", isOptional = true)
            addElement("app", isOptional = true)
            addElement("mobile", isOptional = false)
            addElement("smsCode", isOptional = false)
        }


    /**
     * One serializer per element, in descriptor order; all six are plain non-null strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )

    override fun deserialize(decoder: Decoder): PhoneLoginRequest {
        val composite = decoder.beginStructure(descriptor)
        var uuid: String? = null
        var platform: String? = null
        var version: String? = null
        var app: String? = null
        var mobile: String? = null
        var smsCode: String? = null
        // Bit i is set once element i has been read, e.g. uuid sets 0x1 and smsCode sets 0x20.
        var seenMask = 0

        if (composite.decodeSequentially()) {
            uuid = composite.decodeStringElement(descriptor, 0)
            platform = composite.decodeStringElement(descriptor, 1)
            version = composite.decodeStringElement(descriptor, 2)
            app = composite.decodeStringElement(descriptor, 3)
            mobile = composite.decodeStringElement(descriptor, 4)
            smsCode = composite.decodeStringElement(descriptor, 5)
            // Sequential mode reads every element, so all six bits (0x3f) are set at once.
            seenMask = 0x3f
        } else {
            var isDecoding = true
            while (isDecoding) {
                // DECODE_DONE ends the structure. A repeated key overwrites the earlier value, and an
                // unknown index throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isDecoding = false
                    0 -> { uuid = composite.decodeStringElement(descriptor, 0); seenMask = seenMask or 0x1 }
                    1 -> { platform = composite.decodeStringElement(descriptor, 1); seenMask = seenMask or 0x2 }
                    2 -> { version = composite.decodeStringElement(descriptor, 2); seenMask = seenMask or 0x4 }
                    3 -> { app = composite.decodeStringElement(descriptor, 3); seenMask = seenMask or 0x8 }
                    4 -> { mobile = composite.decodeStringElement(descriptor, 4); seenMask = seenMask or 0x10 }
                    5 -> { smsCode = composite.decodeStringElement(descriptor, 5); seenMask = seenMask or 0x20 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // uuid, mobile and smsCode are required
        if ((seenMask and 0x31) != 0x31) {
            // 0x31 covers bits 0, 4 and 5 (uuid, mobile, smsCode). If only uuid and mobile were
            // read, seenMask is 0x11, and 0x11 and 0x31 gives 0x11, not 0x31, so this throws and
            // reports the missing field by its descriptor name.
            throwMissingFieldException(seenMask, 0x31, descriptor)
        }
        // The !! calls cannot fail after the mask check. The fallback literals must stay equal to
        // the defaults in PhoneLoginRequest and to the comparisons in serialize.
        return PhoneLoginRequest(
            uuid = uuid!!,
            platform = platform ?: "1",
            version = version ?: "",
            app = app ?: "1000",
            mobile = mobile!!,
            smsCode = smsCode!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PhoneLoginRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.uuid)
        // An optional value is skipped when it equals its default and the format does not ask for
        // defaults. For example, platform "1" is omitted but "2" is written, and decoding an
        // omitted platform restores "1".
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.platform != "1") composite.encodeStringElement(descriptor, 1, value.platform)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.version != "") composite.encodeStringElement(descriptor, 2, value.version)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.app != "1000") composite.encodeStringElement(descriptor, 3, value.app)
        composite.encodeStringElement(descriptor, 4, value.mobile)
        composite.encodeStringElement(descriptor, 5, value.smsCode)
        composite.endStructure(descriptor)
    }

    /**
     * PhoneLoginRequest has no type parameters, so there are no serializers to return.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
