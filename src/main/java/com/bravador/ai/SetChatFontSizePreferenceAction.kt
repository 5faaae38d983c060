/*
 * Callback that normalizes a chat font size preference and, only when it differs from the current
 * state, updates the state, persists both fields in the preferences and reports the change to
 * analytics.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import app.constants.AppConstants
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatFontSizeStore

internal class SetChatFontSizePreferenceAction(
    private val chatFontSizeStore: ChatFontSizeStore,
    private val chatFontSizePreferenceState: MutableState<ChatFontSizePreference>,
) : (ChatFontSizePreference) -> Unit {
    override fun invoke(preference: ChatFontSizePreference) {
        // Levels outside the known size steps fall back to the default level 2.
        val normalized = ChatFontSizePreference(
            preference.followsSystem,
            preference.levelIndex.takeIf { it in AppConstants.fontSizeScales.indices } ?: 2,
        )
        // Returning here skips both the preference write and the analytics event.
        if (normalized == chatFontSizePreferenceState.value) {
            return
        }
        val previous = chatFontSizePreferenceState.value
        chatFontSizePreferenceState.value = normalized
        // apply() commits the edit asynchronously, after the state has already changed.
        chatFontSizeStore.preferences.edit()
            .putBoolean("chat_font_size_follow_system_v1", normalized.followsSystem)
            .putInt(
                "chat_font_size_level_v1",
                normalized.levelIndex.takeIf { it in AppConstants.fontSizeScales.indices } ?: 2,
            )
            .apply()
        // Values are encoded as followsSystem:levelIndex, for example true:2 when following the
        // system at level 2.
        AnalyzeTracker.trackAppSettingChanged(
            "chat_font_size",
            "${previous.followsSystem}:${previous.levelIndex}",
            "${normalized.followsSystem}:${normalized.levelIndex}",
        )
    }
}
