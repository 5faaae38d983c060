/*
 * Keeps a list of failure keys in private SharedPreferences, joined by newlines under one entry,
 * and mirrors that list in Compose state so readers recompose when it changes.
 */
package com.bravador.ai.webview

import android.content.Context
import androidx.compose.runtime.mutableStateOf

class WebContentFailureStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(
        "web_content_failures_v1",
        Context.MODE_PRIVATE,
    )
    /**
     * An empty stored string splits into a single blank item, which the filter removes, so the
     * list starts empty.
     */
    internal val failedKeys = mutableStateOf(
        prefs.getString(KEY_FAILED_KEYS, "")
            .orEmpty()
            .split('\n')
            .filter { it.isNotBlank() },
    )

    fun clearFailure(key: String) {
        failedKeys.value = failedKeys.value
            .filterNot { it == key }
        prefs.edit().putString(
            KEY_FAILED_KEYS,
            failedKeys.value.joinToString("\n"),
        ).apply()
    }

    fun recordFailure(key: String) {
        // A repeated key moves to the end instead of appearing twice, and takeLast keeps the
        // newest 128, so recording a new key into a full list drops the oldest one.
        val keys = (failedKeys.value
            .filterNot { it == key } + key)
            .takeLast(MAX_KEYS)
        failedKeys.value = keys
        prefs.edit().putString(
            KEY_FAILED_KEYS,
            keys.joinToString("\n"),
        ).apply()
    }

    internal companion object {
        const val KEY_FAILED_KEYS = "keys"
        const val MAX_KEYS = 128

        var instance: WebContentFailureStore? = null
    }
}
