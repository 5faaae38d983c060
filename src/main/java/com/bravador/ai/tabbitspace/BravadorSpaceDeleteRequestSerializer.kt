/*
 * Turns a BravadorSpaceDeleteRequest into a one-element structure and back, taking the list
 * serializer from index 0 of the request's companion array wherever it is needed. Encoding writes
 * element 0 alone. Decoding reads it either in one sequential step or through an index loop,
 * tracks whether it arrived, and rejects input that lacks it.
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BravadorSpaceDeleteRequestSerializer : GeneratedSerializer<BravadorSpaceDeleteRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.tabbitspace.BravadorSpaceDeleteRequest"
    ) {
        // Element 0 is required, so a JSON object without "file_ids" fails in deserialize rather
        // than yielding an empty list.
        element("file_ids", BravadorSpaceDeleteRequest.serializers[0].value.descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceDeleteRequest) {
        val output = encoder.beginStructure(descriptor)
        // The cast holds because slot 0 is always built as ListSerializer(String.serializer()).
        output.encodeSerializableElement(descriptor, 0, BravadorSpaceDeleteRequest.serializers[0].value as KSerializer<List<String>>, value.fileIds)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BravadorSpaceDeleteRequest {
        val input = decoder.beginStructure(descriptor)
        var fileIds: List<String>? = null
        // Bit 0 marks that file_ids was decoded; it is the only bit this class uses.
        var seen1 = 0
        // Formats that promise elements in descriptor order read element 0 directly and skip the
        // index loop.
        if (input.decodeSequentially()) {
            fileIds = input.decodeSerializableElement(descriptor, 0, BravadorSpaceDeleteRequest.serializers[0].value as KSerializer<List<String>>, null)
            seen1 = 1
        } else {
            do {
                // Keys other than "file_ids" come back as another index and throw
                // a SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // A repeated key decodes again, with the earlier list passed as the
                        // previous value.
                        fileIds = input.decodeSerializableElement(descriptor, 0, BravadorSpaceDeleteRequest.serializers[0].value as KSerializer<List<String>>, fileIds)
                        seen1 = seen1 or 0x1
                    }
                    else -> throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            } while (true)
        }
        input.endStructure(descriptor)
        // For input {} the loop ends at once, seen1 stays 0 and this throws for "file_ids".
        if (seen1 != 1) throw MissingFieldException(descriptor.getElementName(0), descriptor.serialName)
        // The seen1 check above ensures fileIds was assigned before the non-null assertion.
        return BravadorSpaceDeleteRequest(fileIds!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BravadorSpaceDeleteRequest.serializers[0].value)

}
