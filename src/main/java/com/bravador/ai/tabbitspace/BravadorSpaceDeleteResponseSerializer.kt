/*
 * Turns a BravadorSpaceDeleteResponse into its one-element structure and back. It mirrors the
 * request serializer, but its list serializer for BravadorSpaceDeleteResult is built once when the
 * object is initialized. Decoding reads element 0 in sequential mode or by index, tracks it in a
 * bitmask, and throws when it never arrives.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * Handles the single required element "results", the list of per-file results.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BravadorSpaceDeleteResponseSerializer : GeneratedSerializer<BravadorSpaceDeleteResponse> {
    /**
     * Shared by the descriptor, both directions and childSerializers, so the element's shape is
     * defined in one place.
     */
    private val resultsSerializer = ListSerializer(BravadorSpaceDeleteResult.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.tabbitspace.BravadorSpaceDeleteResponse"
    ) {
        element("results", resultsSerializer.descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceDeleteResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, resultsSerializer, value.results)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BravadorSpaceDeleteResponse {
        val input = decoder.beginStructure(descriptor)
        var results: List<BravadorSpaceDeleteResult>? = null
        var seen1 = 0
        // Sequential formats read element 0 directly; every other format goes through
        // decodeElementIndex.
        if (input.decodeSequentially()) {
            results = input.decodeSerializableElement(descriptor, 0, resultsSerializer, null)
            seen1 = 1
        } else {
            do {
                // Keys other than "results" come back as another index and throw
                // a SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // A repeated "results" key decodes again, with the earlier list passed as
                        // the previous value.
                        results = input.decodeSerializableElement(descriptor, 0, resultsSerializer, results)
                        seen1 = seen1 or 0x1
                    }
                    else -> throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            } while (true)
        }
        input.endStructure(descriptor)
        // An input with no "results" key, such as {}, leaves seen1 at 0 and throws
        // MissingFieldException, so an absent list never becomes an empty one.
        if (seen1 != 1) throw MissingFieldException(descriptor.getElementName(0), descriptor.serialName)
        // Reached only after seen1 is 1, which means results was assigned.
        return BravadorSpaceDeleteResponse(results!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(resultsSerializer)

}
