/*
 * Converts FeedPromotionResponse to and from a two-field structure: "url" is required and
 * "open_url" is optional and may be null. Decoding reads the fields in fixed order when the format
 * allows sequential decoding; otherwise it reads them by index until the decoder reports it is
 * done. Encoding always writes url, but writes open_url only when it is non-null or the format
 * asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import com.bravador.ai.shopping.ProductSearchApi.FeedPromotionResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object FeedPromotionResponseSerializer : GeneratedSerializer<FeedPromotionResponse> {
    /**
     * Element indices 0 and 1 are the ones that the deserialize and serialize index checks and the
     * childSerializers order rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ProductSearchApi.FeedPromotionResponse", this, 2).apply {
        addElement("url", isOptional = false)
        addElement("open_url", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): FeedPromotionResponse {
        val composite = decoder.beginStructure(descriptor)
        var url: String? = null
        var openUrl: String? = null
        if (composite.decodeSequentially()) {
            url = composite.decodeStringElement(descriptor, 0)
            // The current openUrl, still null here, is passed as the previous value, so a decoded
            // null stays null.
            openUrl = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), openUrl)
        } else {
            var keepReading = true
            while (keepReading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> keepReading = false
                    0 -> url = composite.decodeStringElement(descriptor, 0)
                    1 -> openUrl = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), openUrl)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // If "url" never appeared in the input, url is still null and the !! throws, so the
        // required field is enforced here.
        return FeedPromotionResponse(url = url!!, openUrl = openUrl)
    }

    override fun serialize(encoder: Encoder, value: FeedPromotionResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.url)
        // For example, with a format that omits defaults, a null openUrl produces no "open_url"
        // key at all.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.openUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.openUrl)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
