/*
 * Converts MemberUsageRecord to and from kotlinx.serialization formats as nineteen named elements.
 * Several values appear under both snake case and camel case keys, and four are kept as raw JSON
 * elements. The descriptor, childSerializers, both deserialize branches and serialize rely on the
 * same index order. Element 8 also depends on slot 8 of
 * MemberUsageRecord.Companion.lazySerializers for its List<String> serializer. Decoding fills
 * locals and builds the record after endStructure. Encoding omits each element whose value equals
 * its decode default (empty string or null) unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.member

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

/**
 * Serializer for [MemberUsageRecord]; snake case and camel case aliases are separate optional elements.
 */
object MemberUsageRecordSerializer : GeneratedSerializer<MemberUsageRecord> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberUsageRecord", this, 19).apply {
            // request_time, scene_group_name and consume_percentage hold non-null strings yet are
            // optional, because an absent key falls back to an empty string.
            addElement("request_time", isOptional = true)
            addElement("biz_id", isOptional = true)
            addElement("session_id", isOptional = true)
            // session_id and sessionId are read into their own properties. When the input carries
            // both, both are kept, and this serializer does not choose between them.
            addElement("sessionId", isOptional = true)
            addElement("chat_session_id", isOptional = true)
            addElement("chatSessionId", isOptional = true)
            addElement("scene_group_name", isOptional = true)
            addElement("scene_group_name_display", isOptional = true)
            // selected_models is the only element whose serializer is not named directly in this
            // object; it comes from lazySerializers slot 8.
            addElement("selected_models", isOptional = true)
            addElement("model_name", isOptional = true)
            addElement("modelName", isOptional = true)
            // model_display_name, modelDisplayName and model_name_display are three independent
            // elements with three properties; none is filled from another.
            addElement("model_display_name", isOptional = true)
            addElement("modelDisplayName", isOptional = true)
            addElement("model_name_display", isOptional = true)
            // Indices 14 to 17 use JsonElement, so a string, number or object under optype,
            // operation_type, oplog_type or operator_type is accepted without conversion.
            addElement("optype", isOptional = true)
            addElement("operation_type", isOptional = true)
            addElement("oplog_type", isOptional = true)
            addElement("operator_type", isOptional = true)
            addElement("consume_percentage", isOptional = true)
        }

    /**
     * Entries must stay in descriptor order with matching nullability. The non-null
     * StringSerializer at 0, 6 and 18 pairs with decodeStringElement, and the nullable entries
     * pair with decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // sl[8].value is cast to KSerializer<Any> so that .nullable can wrap it. Slot 8 has to
        // hold the serializer for List<String>.
        val sl = MemberUsageRecord.Companion.lazySerializers
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer,
            StringSerializer.nullable,
            (sl[8].value as KSerializer<Any>).nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): MemberUsageRecord {
        val d = decoder.beginStructure(descriptor)
        val sl = MemberUsageRecord.Companion.lazySerializers
        // The empty-string starting values mirror the checks in serialize. A record decoded
        // without request_time and written back again still has no request_time key.
        var requestTime = ""
        var bizId: String? = null
        var sessionId: String? = null
        var sessionIdCamel: String? = null
        var chatSessionId: String? = null
        var chatSessionIdCamel: String? = null
        var sceneGroupName = ""
        var sceneGroupNameDisplay: String? = null
        var selectedModels: List<String>? = null
        var modelName: String? = null
        var modelNameCamel: String? = null
        var modelDisplayName: String? = null
        var modelDisplayNameCamel: String? = null
        var modelNameDisplay: String? = null
        var optype: JsonElement? = null
        var operationType: JsonElement? = null
        var oplogType: JsonElement? = null
        var operatorType: JsonElement? = null
        var consumePercentage = ""
        // JSON decoders return false here and take the index loop. The sequential branch passes
        // null as the previous value because nothing has been read yet.
        if (d.decodeSequentially()) {
            // Elements arrive in declaration order, so no index loop is needed.
            requestTime = d.decodeStringElement(descriptor, 0)
            bizId = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            sessionId = d.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            sessionIdCamel = d.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            chatSessionId = d.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            chatSessionIdCamel = d.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
            sceneGroupName = d.decodeStringElement(descriptor, 6)
            sceneGroupNameDisplay = d.decodeNullableSerializableElement(descriptor, 7, StringSerializer, null)
            // A null or missing selected_models stays null, while an empty array decodes to an
            // empty list, so the two cases remain distinct.
            selectedModels = d.decodeNullableSerializableElement(
                descriptor,
                8,
                sl[8].value as DeserializationStrategy<List<String>>,
                null,
            )
            modelName = d.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null)
            modelNameCamel = d.decodeNullableSerializableElement(descriptor, 10, StringSerializer, null)
            modelDisplayName = d.decodeNullableSerializableElement(descriptor, 11, StringSerializer, null)
            modelDisplayNameCamel = d.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
            modelNameDisplay = d.decodeNullableSerializableElement(descriptor, 13, StringSerializer, null)
            optype = d.decodeNullableSerializableElement(descriptor, 14, JsonElementSerializer, null)
            operationType = d.decodeNullableSerializableElement(descriptor, 15, JsonElementSerializer, null)
            oplogType = d.decodeNullableSerializableElement(descriptor, 16, JsonElementSerializer, null)
            operatorType = d.decodeNullableSerializableElement(descriptor, 17, JsonElementSerializer, null)
            consumePercentage = d.decodeStringElement(descriptor, 18)
        } else {
            loop@ while (true) {
                // An index of -1 ends the loop, indices 0 to 18 each map to one local, and any
                // other index throws UnknownFieldException.
                when (val idx = d.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    // For the non-null strings a repeated key simply overwrites the local, since
                    // decodeStringElement takes no previous value.
                    0 -> requestTime = d.decodeStringElement(descriptor, 0)
                    // Nullable elements receive their current local as the previous value, which
                    // gives the element serializer what was read so far for a repeated key.
                    1 -> bizId = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, bizId)
                    2 -> sessionId = d.decodeNullableSerializableElement(descriptor, 2, StringSerializer, sessionId)
                    3 -> sessionIdCamel =
                        d.decodeNullableSerializableElement(descriptor, 3, StringSerializer, sessionIdCamel)
                    4 -> chatSessionId =
                        d.decodeNullableSerializableElement(descriptor, 4, StringSerializer, chatSessionId)
                    5 ->
                        chatSessionIdCamel =
                            d.decodeNullableSerializableElement(descriptor, 5, StringSerializer, chatSessionIdCamel)
                    6 -> sceneGroupName = d.decodeStringElement(descriptor, 6)
                    7 -> sceneGroupNameDisplay =
                        d.decodeNullableSerializableElement(descriptor, 7, StringSerializer, sceneGroupNameDisplay)
                    8 ->
                        selectedModels = d.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            sl[8].value as DeserializationStrategy<List<String>>,
                            selectedModels,
                        )
                    9 -> modelName = d.decodeNullableSerializableElement(descriptor, 9, StringSerializer, modelName)
                    10 -> modelNameCamel =
                        d.decodeNullableSerializableElement(descriptor, 10, StringSerializer, modelNameCamel)
                    11 ->
                        modelDisplayName =
                            d.decodeNullableSerializableElement(descriptor, 11, StringSerializer, modelDisplayName)
                    12 ->
                        modelDisplayNameCamel =
                            d.decodeNullableSerializableElement(descriptor, 12, StringSerializer, modelDisplayNameCamel)
                    13 ->
                        modelNameDisplay =
                            d.decodeNullableSerializableElement(descriptor, 13, StringSerializer, modelNameDisplay)
                    // optype keeps whatever JSON value arrived. For example, 3 and "3" both decode
                    // but remain different JsonElement values.
                    14 -> optype = d.decodeNullableSerializableElement(descriptor, 14, JsonElementSerializer, optype)
                    15 ->
                        operationType =
                            d.decodeNullableSerializableElement(descriptor, 15, JsonElementSerializer, operationType)
                    16 -> oplogType = d.decodeNullableSerializableElement(descriptor, 16, JsonElementSerializer, oplogType)
                    17 -> operatorType = d.decodeNullableSerializableElement(descriptor, 17, JsonElementSerializer, operatorType)
                    18 -> consumePercentage = d.decodeStringElement(descriptor, 18)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // The structure is closed before the record is built, so the constructor sees only fully
        // decoded values.
        d.endStructure(descriptor)
        // All nineteen values are passed by name, including alias pairs such as modelName and
        // modelNameCamel, so each key's value reaches its own property.
        return MemberUsageRecord(
            requestTime = requestTime,
            bizId = bizId,
            sessionId = sessionId,
            sessionIdCamel = sessionIdCamel,
            chatSessionId = chatSessionId,
            chatSessionIdCamel = chatSessionIdCamel,
            sceneGroupName = sceneGroupName,
            sceneGroupNameDisplay = sceneGroupNameDisplay,
            selectedModels = selectedModels,
            modelName = modelName,
            modelNameCamel = modelNameCamel,
            modelDisplayName = modelDisplayName,
            modelDisplayNameCamel = modelDisplayNameCamel,
            modelNameDisplay = modelNameDisplay,
            optype = optype,
            operationType = operationType,
            oplogType = oplogType,
            operatorType = operatorType,
            consumePercentage = consumePercentage,
        )
    }

    override fun serialize(encoder: Encoder, value: MemberUsageRecord) {
        val c = encoder.beginStructure(descriptor)
        // Non-null string elements are skipped when equal to "" unless defaults are encoded. For
        // example, requestTime "" is omitted and requestTime "x" is written.
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.requestTime != "") {
            c.encodeStringElement(descriptor, 0, value.requestTime)
        }
        // Nullable elements follow the same rule with null as the default, so a null bizId leaves
        // no biz_id key under default Json settings.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.bizId != null) {
            c.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.bizId)
        }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.sessionId != null) {
            c.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.sessionId)
        }
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.sessionIdCamel != null) {
            c.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.sessionIdCamel)
        }
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.chatSessionId != null) {
            c.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.chatSessionId)
        }
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.chatSessionIdCamel != null) {
            c.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.chatSessionIdCamel)
        }
        // An empty sceneGroupName is indistinguishable from an absent one on output, so "" for
        // scene_group_name is written only when defaults are encoded.
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.sceneGroupName != "") {
            c.encodeStringElement(descriptor, 6, value.sceneGroupName)
        }
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.sceneGroupNameDisplay != null) {
            c.encodeNullableSerializableElement(
                descriptor,
                7,
                StringSerializer,
                value.sceneGroupNameDisplay,
            )
        }
        // The List<String> serializer is read from lazySerializers slot 8 here too, cast to
        // SerializationStrategy. It must be the same serializer that deserialize uses, or round
        // trips will not match.
        if (c.shouldEncodeElementDefault(descriptor, 8) || value.selectedModels != null) {
            c.encodeNullableSerializableElement(
                descriptor,
                8,
                MemberUsageRecord.Companion.lazySerializers[8].value as SerializationStrategy<List<String>>,
                value.selectedModels,
            )
        }
        if (c.shouldEncodeElementDefault(descriptor, 9) || value.modelName != null) {
            c.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.modelName)
        }
        if (c.shouldEncodeElementDefault(descriptor, 10) || value.modelNameCamel != null) {
            c.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.modelNameCamel)
        }
        if (c.shouldEncodeElementDefault(descriptor, 11) || value.modelDisplayName != null) {
            c.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.modelDisplayName)
        }
        if (c.shouldEncodeElementDefault(descriptor, 12) || value.modelDisplayNameCamel != null) {
            c.encodeNullableSerializableElement(
                descriptor,
                12,
                StringSerializer,
                value.modelDisplayNameCamel,
            )
        }
        if (c.shouldEncodeElementDefault(descriptor, 13) || value.modelNameDisplay != null) {
            c.encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.modelNameDisplay)
        }
        // JsonElementSerializer writes the stored element unchanged, so an object under optype is
        // written back as the same object. It works only with a Json encoder or decoder, which
        // ties these four elements to the Json format.
        if (c.shouldEncodeElementDefault(descriptor, 14) || value.optype != null) {
            c.encodeNullableSerializableElement(descriptor, 14, JsonElementSerializer, value.optype)
        }
        if (c.shouldEncodeElementDefault(descriptor, 15) || value.operationType != null) {
            c.encodeNullableSerializableElement(descriptor, 15, JsonElementSerializer, value.operationType)
        }
        if (c.shouldEncodeElementDefault(descriptor, 16) || value.oplogType != null) {
            c.encodeNullableSerializableElement(descriptor, 16, JsonElementSerializer, value.oplogType)
        }
        if (c.shouldEncodeElementDefault(descriptor, 17) || value.operatorType != null) {
            c.encodeNullableSerializableElement(descriptor, 17, JsonElementSerializer, value.operatorType)
        }
        // consume_percentage is a string, so a value such as "12.5" is written as text, and "" is
        // dropped under default settings.
        if (c.shouldEncodeElementDefault(descriptor, 18) || value.consumePercentage != "") {
            c.encodeStringElement(descriptor, 18, value.consumePercentage)
        }
        // endStructure closes the structure after the last possible element, index 18.
        c.endStructure(descriptor)
    }

    /**
     * MemberUsageRecord has no type parameters, so this list is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
