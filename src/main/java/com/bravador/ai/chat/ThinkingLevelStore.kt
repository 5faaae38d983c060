/*
 * Keeps one explicit thinking level per model key in a shared in-memory map, and mirrors each
 * change into SharedPreferences as a JSON string. Changes persist only once prefs is assigned.
 */
package com.bravador.ai.chat

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 按模型保存的显式思考档，写入共享状态与本地存储。
 */
object ThinkingLevelStore {
    private val _thinkingLevels = MutableStateFlow<Map<String, String?>>(emptyMap())
    val thinkingLevels: MutableStateFlow<Map<String, String?>> = _thinkingLevels

    var prefs: SharedPreferences? = null

    @Synchronized
    fun setThinkingLevel(model: ModelInfo, levelKey: String?) {
        // "default" 与空键不单独保存
        val key = model.modelKey?.takeIf { it != "default" && it.isNotEmpty() } ?: return
        if (levelKey != null) {
            val levels = model.thinking?.levels ?: return
            // A non-null level is stored only if the model declares that key; otherwise nothing
            // changes.
            if (levels.isEmpty() || levels.none { it.key == levelKey }) return
        }

        val next = _thinkingLevels.value.toMutableMap()
        if (levelKey == null) {
            next.remove(key)
        } else {
            next[key] = levelKey
        }
        val finalMap = next.toMap()
        // Setting a new map is what makes the flow emit to its collectors.
        _thinkingLevels.value = finalMap

        // The map is saved as, for example, {"m1":"high"}; apply() writes asynchronously.
        prefs?.edit()
            ?.putString(
                "modelThinkingLevels",
                JsonObject(next.mapValues { (_, levelKey) -> levelKey?.let { JsonPrimitive(it) } ?: JsonNull }).toString(),
            )
            ?.apply()
    }
}
