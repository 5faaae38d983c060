package json

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The string stored under key in obj, or null when it is absent, not a string or blank.
 */
fun primitiveString(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()?.takeIf { it.isNotEmpty() }
