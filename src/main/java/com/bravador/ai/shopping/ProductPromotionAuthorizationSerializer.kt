/*
 * Encodes and decodes ProductPromotion.Authorization with kotlinx.serialization as a structure of
 * three elements: a required url, and state and verifier as optional nullable strings. The
 * descriptor fixes each element's name and index (0 to 2), and both deserialize and serialize
 * address elements by those indexes, so the three must stay in step. When the decoder supports
 * sequential reads, decoding reads every element in order. Otherwise it loops over the indexes the
 * decoder reports and records each one it sees in a bitmask, which goes to the Authorization
 * constructor with the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ProductPromotionAuthorizationSerializer : GeneratedSerializer<ProductPromotion.Authorization> {
    /**
     * The second argument of addElement marks an element as optional, so only url must appear.
     * Declaration order sets the indexes used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ProductPromotion.Authorization", this, 3).apply {
        addElement("url", false)
        addElement("state", true)
        addElement("verifier", true)
    }
    /**
     * Entries follow element index order, with nullable wrappers for the two optional strings. The
     * immediately invoked lambda builds a new array on each call.
     */
    override fun childSerializers(): Array<KSerializer<*>> = {
        val stringSerializer = String.serializer()
        arrayOf<KSerializer<*>>(stringSerializer, stringSerializer.nullable, stringSerializer.nullable)
    }()

    override fun deserialize(decoder: Decoder): ProductPromotion.Authorization {
        val decoder2 = decoder.beginStructure(descriptor)
        var index = 0
        var url: String? = null
        var state: String? = null
        var verifier: String? = null
        // The sequential path is taken only when the format guarantees that every element arrives
        // in index order. That is why all three are read directly, with no index checks.
        if (decoder2.decodeSequentially()) {
            // 7 is 1 or 2 or 4, so every element is marked as present.
            index = 7
            url = decoder2.decodeStringElement(descriptor, 0)
            state = decoder2.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 1,
                deserializer = String.serializer(),
                previousValue = null,
            )
            verifier = decoder2.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 2,
                deserializer = String.serializer(),
                previousValue = null,
            )
        } else {
            var shouldDecodeElementIndex = true
            while (shouldDecodeElementIndex) {
                // -1 means the structure is finished. Any index other than 0, 1 or 2 throws
                // UnknownFieldException.
                when (val index1 = decoder2.decodeElementIndex(descriptor)) {
                    -1 -> shouldDecodeElementIndex = false
                    0 -> {
                        // Each element has one bit: url 1, state 2, verifier 4. For example, input
                        // holding only url and verifier leaves the mask at 5.
                        index = index or 1
                        url = decoder2.decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        index = index or 2
                        // If a key repeats, the value decoded earlier is passed in as
                        // previousValue.
                        state = decoder2.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 1,
                            deserializer = String.serializer(),
                            previousValue = state,
                        )
                    }
                    2 -> {
                        index = index or 4
                        verifier = decoder2.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 2,
                            deserializer = String.serializer(),
                            previousValue = verifier,
                        )
                    }
                    else -> throw UnknownFieldException(index1)
                }
            }
        }
        // endStructure runs after every element read and before the object is built.
        decoder2.endStructure(descriptor)
        return ProductPromotion.Authorization(index, url, state, verifier)
    }

    override fun serialize(encoder: Encoder, value: ProductPromotion.Authorization) {
        val encoder2 = encoder.beginStructure(descriptor)
        val url = value.url
        val verifier = value.verifier
        val state = value.state
        encoder2.encodeStringElement(descriptor, 0, url)
        // A null state is left out unless the format asks for default values to be written. A
        // decoder reading the output then leaves state null.
        if (encoder2.shouldEncodeElementDefault(descriptor, 1) || state != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 1, String.serializer(), state)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 2) || verifier != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 2, String.serializer(), verifier)
        }
        encoder2.endStructure(descriptor)
    }

    /**
     * Authorization has no type parameters, so this list is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = {
        emptyArray<KSerializer<*>>()
    }()
}
