/*
 * Converts CreateRequest to and from a structured format with two required fields, chat_session_id
 * and message_ids, in that element order. The descriptor and childSerializers both take the list
 * serializer from slot 1 of CreateRequest.serializers, so all three must stay in step with field
 * indices 0 and 1. Decoding reads the fields either in fixed order or by index, tracks which
 * fields arrived, and builds the request only once both have. Encoding writes both fields
 * unconditionally.
 */
package com.bravador.ai.chat.share

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object CreateRequestSerializer : GeneratedSerializer<CreateRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.chat.share.CreateRequest") {
            element("chat_session_id", String.serializer().descriptor)
            element("message_ids", CreateRequest.serializers[1].value.descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        CreateRequest.serializers[1].value,
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CreateRequest {
        // Bit mask of fields found: 1 for chat_session_id, 2 for message_ids, so 3 means both. A
        // field left unset throws MissingFieldException before the request is built.
        var seen1 = 0
        var chatSessionId: String? = null
        var messageIds: List<String>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = CreateRequest.serializers
        // A decoder that promises every element in declared order is read straight through with no
        // index lookups, so both fields are marked as seen.
        if (compositeDecoder.decodeSequentially()) {
            chatSessionId = compositeDecoder.decodeStringElement(descriptor, 0)
            messageIds = compositeDecoder.decodeSerializableElement(
                descriptor,
                1,
                serializers[1].value as DeserializationStrategy<List<String>>,
                null,
            )
            seen1 = 3
        } else {
            var index = 0
            // Loops until decodeElementIndex returns -1, which signals no more elements; the
            // fields may arrive in any order.
            while (index != -1) {
                index = compositeDecoder.decodeElementIndex(descriptor)
                if (index != -1) {
                    val fieldIndex = index
                    if (fieldIndex != 0) {
                        if (fieldIndex != 1) {
                            // Any index other than 0 or 1 is rejected rather than skipped.
                            throw UnknownFieldException(index)
                        } else {
                            // Passes the list decoded so far as the previous value, so a repeated
                            // message_ids element is handed that earlier result.
                            messageIds = compositeDecoder.decodeSerializableElement(
                                descriptor,
                                1,
                                serializers[1].value as DeserializationStrategy<List<String>>,
                                messageIds,
                            )
                            seen1 = seen1 or 2
                        }
                    } else {
                        chatSessionId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen1 = seen1 or 1
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, if only chat_session_id is present the mask is 1; 1 and 3 gives 1, not 3,
        // so the missing message_ids is reported.
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        // Both non-null casts hold here because the mask check has confirmed that each field was
        // assigned.
        return CreateRequest(chatSessionId!!, messageIds!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CreateRequest) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        val serializers = CreateRequest.serializers
        compositeEncoder.encodeStringElement(descriptor, 0, value.chatSessionId)
        compositeEncoder.encodeSerializableElement(
            descriptor,
            1,
            serializers[1].value as SerializationStrategy<List<String>>,
            value.messageIds,
        )
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * There are no type parameters, so there are no argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
