/*
 * Reads the stored Task-mode model value under the key for this prefix and passes it, or null when
 * unset, to chatController.onVoice.
 */
package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import com.bravador.ai.chat.ChatExecutionMode

internal fun restoreTaskModel(
    chatController: HomeV2ComposerRuntime,
    preferences: SharedPreferences,
    executionPreferencePrefix: String,
) {
    chatController.onVoice(preferences.getString(modelPreferenceKey(ChatExecutionMode.Task, executionPreferencePrefix), null))
}
