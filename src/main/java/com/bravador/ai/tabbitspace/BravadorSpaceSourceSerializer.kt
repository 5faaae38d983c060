/*
 * Serializer for BravadorSpaceSource, which has three optional nullable string elements: 0
 * chat_session_id, 1 summary_message_id, 2 task_id. deserialize starts every field at null and
 * fills the fields either in one sequential pass or by looping over indices until the end marker.
 * It needs no missing-field check because every element is optional. serialize writes a field only
 * when it is non-null or when the encoder asks for defaults, so an all-null source encodes as an
 * empty object.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object BravadorSpaceSourceSerializer : GeneratedSerializer<BravadorSpaceSource> {
    private val stringSerializer = String.serializer()
    /**
     * This element order must match childSerializers and the indices used in deserialize and
     * serialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.tabbitspace.BravadorSpaceSource") {
        element("chat_session_id", stringSerializer.nullable.descriptor, isOptional = true)
        element("summary_message_id", stringSerializer.nullable.descriptor, isOptional = true)
        element("task_id", stringSerializer.nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        stringSerializer.nullable,
        stringSerializer.nullable,
        stringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): BravadorSpaceSource {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var chatSessionId: String? = null
        var summaryMessageId: String? = null
        var taskId: String? = null
        // Sequential mode reads all three elements in index order; otherwise absent keys keep
        // their null start.
        if (compositeDecoder.decodeSequentially()) {
            chatSessionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, chatSessionId)
            summaryMessageId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, summaryMessageId)
            taskId = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, taskId)
        } else {
            while(true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 means no more elements, and an index above 2 matches no property, so it is
                // rejected with a SerializationException.
                when (index) {
                    -1 -> break
                    0 -> chatSessionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, chatSessionId)
                    1 -> summaryMessageId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, summaryMessageId)
                    2 -> taskId = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, taskId)
                    else -> throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return BravadorSpaceSource(
            chatSessionId = chatSessionId,
            summaryMessageId = summaryMessageId,
            taskId = taskId
        )
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceSource) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Example: with default encoder settings, a source with only taskId set writes just
        // task_id.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.chatSessionId != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, stringSerializer, value.chatSessionId)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.summaryMessageId != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.summaryMessageId)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.taskId != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.taskId)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
