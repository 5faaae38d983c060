/*
 * Decodes the send-code reply, keeping data and detail as raw JSON so callers can read fields out
 * of them through the two helpers. readStringOrEmpty throws when the element, or the value under
 * the key, is not of the expected kind, while jsonStringField returns "" for anything but a
 * primitive under the key and also trims the value. Both give "" when the element or the key is
 * absent.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class SendVerificationCodeResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: ApiErrorBody? = null,
    val data: JsonElement? = null,
    val detail: JsonElement? = null,
) {
    companion object {
        fun readStringOrEmpty(key: String, element: JsonElement?): String {
            return element
                ?.jsonObject
                ?.get(key)
                ?.jsonPrimitive
                ?.content
                ?: ""
        }

        /** Trimmed string primitive stored under [key] when [element] is an object; empty otherwise. */
        fun jsonStringField(key: String, element: JsonElement?): String =
            ((element as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull?.trim() ?: ""
    }
}
