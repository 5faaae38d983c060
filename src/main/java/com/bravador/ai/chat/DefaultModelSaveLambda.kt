/*
 * Saves the chosen model string under the default_model preference key, writing with apply, and
 * returns Unit.
 */
package com.bravador.ai.chat

import android.content.SharedPreferences
import navigation.ValueCallback2

class DefaultModelSaveLambda(private val preferences: SharedPreferences) : ValueCallback2 {
    override fun invoke(value: Any?): Any? {
        val selectedModel = value as String
        preferences.edit().putString("default_model", selectedModel).apply()
        return Unit
    }
}
