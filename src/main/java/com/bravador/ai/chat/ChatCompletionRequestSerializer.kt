/*
 * Converts ChatCompletionRequest to and from fourteen serialized elements for
 * kotlinx.serialization. The descriptor fixes each element's index, serial name and optionality,
 * and childSerializers supplies the serializer for each index. deserialize and serialize walk the
 * same indices, so all four must stay aligned when an element is added or moved. Decoding records
 * in a bit mask which elements arrived, rejects input lacking a required element and fills the
 * rest from defaults. Encoding always writes the required elements, and writes an optional one
 * only when it differs from its default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.bravador.ai.chat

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
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
object ChatCompletionRequestSerializer : GeneratedSerializer<ChatCompletionRequest> {
    /**
     * The count 14 must equal the number of addElement calls. The second argument marks an element
     * optional, so only chat_session_id, content, selected_model and metadatas are required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatCompletionRequest", this, 14).apply {
        addElement("chat_session_id", false)
        // Element 1 is named message_id but fills the targetMessageId property.
        addElement("message_id", true)
        addElement("content", false)
        addElement("selected_model", false)
        addElement("thinking", true)
        addElement("parallel_group_id", true)
        addElement("task_name", true)
        addElement("agent_mode", true)
        addElement("metadatas", false)
        addElement("references", true)
        addElement("entity", true)
        addElement("slash_skill_ids", true)
        addElement("slash_skill_refs", true)
        addElement("retry_parallel_message_id", true)
    }

    /**
     * Position i in this array is the serializer for element i. Nullable properties get the
     * nullable wrapper, while task_name and agent_mode use plain String and Boolean serializers.
     * Entries 9, 11 and 12 come from ChatCompletionRequest.serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ChatCompletionRequest.serializers
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            String.serializer(),
            JsonElement.serializer(),
            JsonElement.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            Boolean.serializer(),
            ChatCompletionMetadatasSerializer,
            serializers[9]!!.value,
            ChatCompletionEntitySerializer,
            (serializers[11]!!.value as KSerializer<List<String>>).nullable,
            (serializers[12]!!.value as KSerializer<List<TaskToolInvoker.SlashSkillRPCData>>).nullable,
            String.serializer().nullable,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Fields start as null or false and are filled only when their element is read. Which ones
     * were read is recorded in seen, which the required-field check reads.
     */
    override fun deserialize(decoder: Decoder): ChatCompletionRequest {
        val serialDescriptor = descriptor
        // Every element read below must sit between this beginStructure and the endStructure call
        // that follows.
        val structure = decoder.beginStructure(serialDescriptor)
        val serializers = ChatCompletionRequest.serializers
        var chatSessionId: String? = null
        var messageId: String? = null
        var content: String? = null
        var selectedModel: JsonElement? = null
        var thinking: JsonElement? = null
        var parallelGroupId: String? = null
        var taskName: String? = null
        var agentMode = false
        var metadatas: ChatCompletionMetadatas? = null
        var references: List<ChatCompletionReference>? = null
        var entity: ChatCompletionEntity? = null
        var slashSkillIds: List<String>? = null
        var slashSkillRefs: List<TaskToolInvoker.SlashSkillRPCData>? = null
        var retryParallelMessageId: String? = null
        // Bit i is set once element i has been read (element 5 sets 32). The mask tells present
        // fields from absent ones before the object is built.
        var seen = 0

        // This path runs when the decoder promises every element in index order. All fourteen are
        // read with null as the previous value, and seen becomes 16383, which is 2^14 − 1 with all
        // fourteen bits set.
        if (structure.decodeSequentially()) {
            chatSessionId = structure.decodeStringElement(serialDescriptor, 0)
            messageId = structure.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), null)
            content = structure.decodeStringElement(serialDescriptor, 2)
            selectedModel = structure.decodeSerializableElement(serialDescriptor, 3, JsonElement.serializer(), null)
            thinking = structure.decodeNullableSerializableElement(serialDescriptor, 4, JsonElement.serializer(), null)
            parallelGroupId = structure.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), null)
            taskName = structure.decodeStringElement(serialDescriptor, 6)
            agentMode = structure.decodeBooleanElement(serialDescriptor, 7)
            metadatas = structure.decodeSerializableElement(serialDescriptor, 8, ChatCompletionMetadatasSerializer, null)
            // The casts to list serializers are unchecked because of generic erasure, so a wrong
            // entry in ChatCompletionRequest.serializers surfaces only while decoding that
            // element.
            references = structure.decodeSerializableElement(serialDescriptor, 9, serializers[9]!!.value as KSerializer<List<ChatCompletionReference>>, null)
            entity = structure.decodeSerializableElement(serialDescriptor, 10, ChatCompletionEntitySerializer, null)
            slashSkillIds = structure.decodeNullableSerializableElement(serialDescriptor, 11, serializers[11]!!.value as KSerializer<List<String>>, null)
            slashSkillRefs = structure.decodeNullableSerializableElement(serialDescriptor, 12, serializers[12]!!.value as KSerializer<List<TaskToolInvoker.SlashSkillRPCData>>, null)
            retryParallelMessageId = structure.decodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), null)
            seen = 16383
        } else {
            var decoding = true
            while (decoding) {
                // Here elements may come in any order and any may be absent. The -1 index is the
                // decoder's signal that none remain, and an index outside 0 to 13 throws
                // UnknownFieldException.
                val decodeElementIndex = structure.decodeElementIndex(serialDescriptor)
                when (decodeElementIndex) {
                    -1 -> decoding = false
                    0 -> {
                        chatSessionId = structure.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // Each branch passes the value read so far as the previous value, so a
                        // repeated key is decoded against it.
                        messageId = structure.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), messageId)
                        seen = seen or 2
                    }
                    2 -> {
                        content = structure.decodeStringElement(serialDescriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        selectedModel = structure.decodeSerializableElement(serialDescriptor, 3, JsonElement.serializer(), selectedModel)
                        seen = seen or 8
                    }
                    4 -> {
                        thinking = structure.decodeNullableSerializableElement(serialDescriptor, 4, JsonElement.serializer(), thinking)
                        seen = seen or 16
                    }
                    5 -> {
                        parallelGroupId = structure.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), parallelGroupId)
                        seen = seen or 32
                    }
                    6 -> {
                        taskName = structure.decodeStringElement(serialDescriptor, 6)
                        seen = seen or 64
                    }
                    7 -> {
                        agentMode = structure.decodeBooleanElement(serialDescriptor, 7)
                        seen = seen or 128
                    }
                    8 -> {
                        metadatas = structure.decodeSerializableElement(serialDescriptor, 8, ChatCompletionMetadatasSerializer, metadatas)
                        seen = seen or 256
                    }
                    9 -> {
                        references = structure.decodeSerializableElement(serialDescriptor, 9, serializers[9]!!.value as KSerializer<List<ChatCompletionReference>>, references)
                        seen = seen or 512
                    }
                    10 -> {
                        entity = structure.decodeSerializableElement(serialDescriptor, 10, ChatCompletionEntitySerializer, entity)
                        seen = seen or 1024
                    }
                    11 -> {
                        slashSkillIds = structure.decodeNullableSerializableElement(serialDescriptor, 11, serializers[11]!!.value as KSerializer<List<String>>, slashSkillIds)
                        seen = seen or 2048
                    }
                    12 -> {
                        slashSkillRefs = structure.decodeNullableSerializableElement(serialDescriptor, 12, serializers[12]!!.value as KSerializer<List<TaskToolInvoker.SlashSkillRPCData>>, slashSkillRefs)
                        seen = seen or 4096
                    }
                    13 -> {
                        retryParallelMessageId = structure.decodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), retryParallelMessageId)
                        seen = seen or 8192
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // The structure is ended before the required-field check. For example, input with content,
        // selected_model and metadatas but no chat_session_id leaves seen at 0x10C. Then 0x10C and
        // 0x10D is 0x10C, which is not 0x10D, so the check throws.
        structure.endStructure(serialDescriptor)
        // chat_session_id, content, selected_model and metadatas (bits 0, 2, 3, 8) are required;
        // optional elements not read keep the class's defaults.
        if ((seen and 0x10D) != 0x10D) throwMissingFieldException(seen, 0x10D, serialDescriptor)
        // The !! on the four required values hold after the mask check, because each was read when
        // its bit was set. Absent optional elements take defaults here: task_name becomes "chat",
        // references an empty list and entity a new ChatCompletionEntity, while the nullable ones
        // stay null and agentMode stays false.
        return ChatCompletionRequest(
            chatSessionId = chatSessionId!!,
            targetMessageId = messageId,
            content = content!!,
            selectedModel = selectedModel!!,
            thinking = thinking,
            parallelGroupId = parallelGroupId,
            taskName = taskName ?: "chat",
            agentMode = agentMode,
            metadatas = metadatas!!,
            references = references ?: emptyList(),
            entity = entity ?: ChatCompletionEntity(),
            slashSkillIds = slashSkillIds,
            slashSkillRefs = slashSkillRefs,
            retryParallelMessageId = retryParallelMessageId,
        )
    }

    /**
     * Elements 0, 2, 3 and 8 are written unconditionally. Each optional element is written when
     * shouldEncodeElementDefault asks for defaults, or when its value differs from the default
     * deserialize would supply, so a decoded round trip restores the same values.
     */
    override fun serialize(encoder: Encoder, value: ChatCompletionRequest) {
        val serialDescriptor = descriptor
        val structure = encoder.beginStructure(serialDescriptor)
        structure.encodeStringElement(serialDescriptor, 0, value.chatSessionId)
        if (structure.shouldEncodeElementDefault(serialDescriptor, 1) || value.targetMessageId != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), value.targetMessageId)
        }
        structure.encodeStringElement(serialDescriptor, 2, value.content)
        structure.encodeSerializableElement(serialDescriptor, 3, JsonElement.serializer(), value.selectedModel)
        if (structure.shouldEncodeElementDefault(serialDescriptor, 4) || value.thinking != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 4, JsonElement.serializer(), value.thinking)
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 5) || value.parallelGroupId != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), value.parallelGroupId)
        }
        // With default encoding off, a taskName of "chat" is omitted and reads back as "chat",
        // while any other name is written.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 6) || value.taskName != "chat") {
            structure.encodeStringElement(serialDescriptor, 6, value.taskName)
        }
        // agentMode is written only when true, unless the format encodes defaults.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 7) || value.agentMode) {
            structure.encodeBooleanElement(serialDescriptor, 7, value.agentMode)
        }
        structure.encodeSerializableElement(serialDescriptor, 8, ChatCompletionMetadatasSerializer, value.metadatas)
        // References are compared by equals with an empty list, so with defaults off only a
        // non-empty list is written.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 9) || value.references != emptyList<ChatCompletionReference>()) {
            structure.encodeSerializableElement(serialDescriptor, 9, ChatCompletionRequest.serializers[9]!!.value as KSerializer<List<ChatCompletionReference>>, value.references)
        }
        // The entity is compared by equals with a freshly built ChatCompletionEntity(), the same
        // value deserialize substitutes when entity is absent.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 10) || value.entity != ChatCompletionEntity()) {
            structure.encodeSerializableElement(serialDescriptor, 10, ChatCompletionEntitySerializer, value.entity)
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 11) || value.slashSkillIds != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 11, ChatCompletionRequest.serializers[11]!!.value as KSerializer<List<String>>, value.slashSkillIds)
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 12) || value.slashSkillRefs != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 12, ChatCompletionRequest.serializers[12]!!.value as KSerializer<List<TaskToolInvoker.SlashSkillRPCData>>, value.slashSkillRefs)
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 13) || value.retryParallelMessageId != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 13, String.serializer(), value.retryParallelMessageId)
        }
        structure.endStructure(serialDescriptor)
    }
}
