package com.bravador.ai.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Every field defaults to null, so a body with any subset of these keys decodes.
 */
@Serializable
data class SendVerificationCodeResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: ApiErrorBody? = null,
    val data: JsonElement? = null,
    val detail: JsonElement? = null,
) {
    /**
     * A JSON null gives "" through contentOrNull. Number and boolean primitives return their
     * literal text.
     */
    companion object {
        /** Trimmed string primitive stored under [key] when [element] is an object; empty otherwise. */
        fun jsonStringField(key: String, element: JsonElement?): String =
            ((element as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull?.trim() ?: ""
    }
}
