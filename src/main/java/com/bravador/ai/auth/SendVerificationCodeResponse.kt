package com.bravador.ai.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Every field defaults to null, so partial bodies still decode. data stays raw JSON because its
 * keys are read one at a time.
 */
@Serializable
data class SendVerificationCodeResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: ApiErrorBody? = null,
    val data: JsonElement? = null,
    val detail: String? = null,
) {
    companion object {
        /**
         * A null element or a missing key gives "". Throws if element is not an object or the
         * value is not a primitive.
         */
        fun readStringOrEmpty(key: String, element: JsonElement?): String {
            return element
                ?.jsonObject
                ?.get(key)
                ?.jsonPrimitive
                ?.content
                ?: ""
        }
    }
}
