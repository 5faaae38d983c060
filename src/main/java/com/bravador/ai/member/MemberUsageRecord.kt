package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One usage record. The server names some fields in both snake_case and camelCase, so both are
 * kept; the operation may arrive under any of four names.
 */
@Serializable
data class MemberUsageRecord(
    @SerialName("request_time") val requestTime: String = "",
    @SerialName("biz_id") val bizId: String? = null,
    @SerialName("session_id") val sessionId: String? = null,
    @SerialName("sessionId") val sessionIdCamel: String? = null,
    @SerialName("chat_session_id") val chatSessionId: String? = null,
    @SerialName("chatSessionId") val chatSessionIdCamel: String? = null,
    @SerialName("scene_group_name") val sceneGroupName: String = "",
    @SerialName("scene_group_name_display") val sceneGroupNameDisplay: String? = null,
    @SerialName("selected_models") val selectedModels: List<JsonElement>? = null,
    @SerialName("model_name") val modelName: String? = null,
    @SerialName("modelName") val modelNameCamel: String? = null,
    @SerialName("model_display_name") val modelDisplayName: String? = null,
    @SerialName("modelDisplayName") val modelDisplayNameCamel: String? = null,
    @SerialName("model_name_display") val modelNameDisplay: String? = null,
    val optype: JsonElement? = null,
    @SerialName("operation_type") val operationType: JsonElement? = null,
    @SerialName("oplog_type") val oplogType: JsonElement? = null,
    @SerialName("operator_type") val operatorType: JsonElement? = null,
    @SerialName("consume_percentage") val consumePercentage: String = "",
)
