/*
 * Encodes and decodes ProductSearchSourceStatus with kotlinx.serialization as a structure holding
 * one required string element, provider, at index 0. Decoding reads provider directly when the
 * decoder supports sequential reads. Otherwise it loops over the indexes the decoder reports until
 * it signals the end, and rejects any index other than 0. Encoding always writes provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ProductSearchSourceStatusSerializer : GeneratedSerializer<ProductSearchSourceStatus> {
    /**
     * false marks provider as not optional, and the element count of 1 matches the single index
     * used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ProductSearchSourceStatus", this, 1).apply {
        addElement("provider", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = {
        arrayOf<KSerializer<*>>(String.serializer())
    }()

    override fun deserialize(decoder: Decoder): ProductSearchSourceStatus {
        val composite = decoder.beginStructure(descriptor)
        var seen = 1
        var provider: String? = null
        if (composite.decodeSequentially()) {
            provider = composite.decodeStringElement(descriptor, 0)
        } else {
            seen = 0
            var shouldDecodeElementIndex = true
            while (shouldDecodeElementIndex) {
                // -1 ends the loop. If provider appears twice, the later value replaces the
                // earlier one.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> shouldDecodeElementIndex = false
                    0 -> {
                        seen = seen or 1
                        provider = composite.decodeStringElement(descriptor, 0)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // provider is required; a missing one fails the decode.
        return ProductSearchSourceStatus(requireNotNull(provider) { "provider" })
    }

    override fun serialize(encoder: Encoder, value: ProductSearchSourceStatus) {
        val composite = encoder.beginStructure(descriptor)
        // provider is written unconditionally because the descriptor declares it as required.
        composite.encodeStringElement(descriptor, 0, value.provider)
        composite.endStructure(descriptor)
    }

    /**
     * ProductSearchSourceStatus has no type parameters, so this list is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = {
        emptyArray<KSerializer<*>>()
    }()
}
