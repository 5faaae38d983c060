/*
 * Serializer for BravadorSpaceDownloadResponse, which has one optional string element, url, at
 * index 0. deserialize opens a structure and reads url, either in one sequential pass or by
 * looping over element indices. It then closes the structure and builds the response, so a missing
 * url keeps the empty-string default. serialize writes url only when it differs from that default
 * or when the encoder asks for defaults.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object BravadorSpaceDownloadResponseSerializer : GeneratedSerializer<BravadorSpaceDownloadResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.tabbitspace.BravadorSpaceDownloadResponse") {
        element("url", String.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): BravadorSpaceDownloadResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var url: String = ""
        // In sequential mode elements arrive in descriptor order, so index 0 is read directly
        // without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            url = compositeDecoder.decodeStringElement(descriptor, 0)
        } else {
            while(true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // DECODE_DONE ends the loop, and any index other than 0 is rejected because the
                // descriptor declares only url.
                if (index == CompositeDecoder.DECODE_DONE) break
                if (index == 0) {
                    url = compositeDecoder.decodeStringElement(descriptor, 0)
                } else throw kotlinx.serialization.SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        return BravadorSpaceDownloadResponse(url)
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceDownloadResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // An empty url equals the default, so it is left out unless the encoder's configuration
        // requires defaults to be written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.url != "") {
            compositeEncoder.encodeStringElement(descriptor, 0, value.url)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
