/*
 * Converts CarrierLoginRequest to and from any kotlinx.serialization format using a fixed
 * nine-element layout. The element indexes tie together the descriptor, the child serializer
 * array, the decode branches and the presence bit mask. Decoding reads elements either in order or
 * by index and records each one seen as a bit. It rejects input lacking provider, token, uuid or
 * platform, and fills absent optional elements with null or their defaults. Encoding always writes
 * the four required elements and writes the optional ones only when they differ from their
 * defaults or the encoder asks for defaults, so a round trip keeps equal values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import com.bravador.ai.auth.carrier.CarrierProviderId
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CarrierLoginRequestSerializer : GeneratedSerializer<CarrierLoginRequest> {
    /** The provider's enum serializer (its marked names cmcc, cucc, ctcc), built on first use. */
    private val providerSerializer: Lazy<KSerializer<*>> = lazy { CarrierProviderId.Companion.serializer() }

    /**
     * The element order here fixes every index used below. The true flag marks the five elements
     * that may be absent on input and skipped on output. The count 9 must match the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.auth.CarrierLoginRequest", this, 9).apply {
        addElement("provider", false)
        addElement("token", false)
        addElement("opToken", true)
        addElement("operator", true)
        addElement("gwAuth", true)
        addElement("uuid", false)
        addElement("platform", false)
        addElement("version", true)
        addElement("app", true)
    }

    /**
     * Returns one serializer per descriptor index, in the same order, so entry i describes element
     * i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val stringSerializerNullable = stringSerializer.nullable
        // The provider serializer is the enum's own (providerSerializer). Indexes 2
        // to 4 are nullable strings, while version and app are non-null strings.
        return arrayOf(providerSerializer.value, stringSerializer, stringSerializerNullable, stringSerializerNullable, stringSerializerNullable, stringSerializer, stringSerializer, stringSerializer, stringSerializer)
    }

    /**
     * Keeps one nullable local per element plus a bit mask, and checks the mask only after the
     * structure ends, so every missing required element is judged from the mask in one place.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CarrierLoginRequest {
        val serialDesc = descriptor
        var provider: CarrierProviderId? = null
        var token: String? = null
        var opToken: String? = null
        var operator: String? = null
        var gwAuth: String? = null
        var uuid: String? = null
        var platform: String? = null
        var version: String? = null
        var app: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        val composite = decoder.beginStructure(serialDesc)
        // Formats that report sequential decoding deliver every element in descriptor order, so
        // all nine are read directly. The mask is then set to 511, which is 2^9 - 1 with all nine
        // bits on.
        if (composite.decodeSequentially()) {
            provider = composite.decodeSerializableElement(serialDesc, 0, providerSerializer.value as DeserializationStrategy<CarrierProviderId>, null)
            token = composite.decodeStringElement(serialDesc, 1)
            opToken = composite.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), null)
            operator = composite.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), null)
            gwAuth = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), null)
            uuid = composite.decodeStringElement(serialDesc, 5)
            platform = composite.decodeStringElement(serialDesc, 6)
            version = composite.decodeStringElement(serialDesc, 7)
            app = composite.decodeStringElement(serialDesc, 8)
            seen = 511
        } else {
            var shouldRun = true
            while (shouldRun) {
                // Otherwise the format yields element indexes in any order until DECODE_DONE. Each
                // branch stores the value and ORs in bit 1 shl index; for example, index 5 gives
                // 0x20.
                val index = composite.decodeElementIndex(serialDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    0 -> {
                        provider = composite.decodeSerializableElement(serialDesc, 0, providerSerializer.value as DeserializationStrategy<CarrierProviderId>, provider)
                        seen = seen or 1
                    }
                    1 -> {
                        token = composite.decodeStringElement(serialDesc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        opToken = composite.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), opToken)
                        seen = seen or 4
                    }
                    3 -> {
                        operator = composite.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), operator)
                        seen = seen or 8
                    }
                    4 -> {
                        gwAuth = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), gwAuth)
                        seen = seen or 0x10
                    }
                    5 -> {
                        uuid = composite.decodeStringElement(serialDesc, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        platform = composite.decodeStringElement(serialDesc, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        version = composite.decodeStringElement(serialDesc, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        app = composite.decodeStringElement(serialDesc, 8)
                        seen = seen or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(serialDesc)
        // provider, token, uuid and platform (bits 0, 1, 5, 6) are required; version and app not read keep
        // their defaults.
        if ((seen and 0x63) != 0x63) throwMissingFieldException(seen, 0x63, serialDesc)
        // The four !! operators cannot fail after the mask check, because each required bit is set
        // only in a branch that assigned that variable. opToken, operator and gwAuth stay null
        // when absent.
        return CarrierLoginRequest(provider!!, token!!, opToken, operator, gwAuth, uuid!!, platform!!, version ?: "", app ?: "1000")
    }

    /**
     * Writes elements in descriptor index order; provider, token, uuid and platform are written
     * unconditionally.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CarrierLoginRequest) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        composite.encodeSerializableElement(serialDesc, 0, providerSerializer.value as SerializationStrategy<CarrierProviderId>, value.provider)
        composite.encodeStringElement(serialDesc, 1, value.token)
        // An optional element is written when the encoder is set to encode defaults or when the
        // value differs from its default, here null. Otherwise the key is left out, and decoding
        // restores null.
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || value.opToken != null) {
            composite.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), value.opToken)
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 3) || value.operator != null) {
            composite.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), value.operator)
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 4) || value.gwAuth != null) {
            composite.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.gwAuth)
        }
        composite.encodeStringElement(serialDesc, 5, value.uuid)
        composite.encodeStringElement(serialDesc, 6, value.platform)
        // version and app are each compared with the same literal that deserialize substitutes
        // when they are absent, so an element skipped here decodes back to an equal value.
        if (composite.shouldEncodeElementDefault(serialDesc, 7) || value.version != "") {
            composite.encodeStringElement(serialDesc, 7, value.version)
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 8) || value.app != "1000") {
            composite.encodeStringElement(serialDesc, 8, value.app)
        }
        composite.endStructure(serialDesc)
    }

    /**
     * The class has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
