package com.bravador.ai.chat.skills

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** Reads one optional field of a skill-management JSON object: null when absent or of another shape. */
object JsonField {
    fun optionalStr(name: String, json: JsonObject): String? = (json[name] as? JsonPrimitive)?.contentOrNull
    fun optionalObj(name: String, json: JsonObject): JsonObject? = json[name] as? JsonObject
    fun optionalBool(name: String, json: JsonObject): Boolean? = (json[name] as? JsonPrimitive)?.booleanOrNull
    fun optionalInt(name: String, json: JsonObject): Int? = (json[name] as? JsonPrimitive)?.intOrNull
}
