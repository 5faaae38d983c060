/*
 * Saves the composer's input text under the draft_text preference, asynchronously, only when
 * drafts persist globally.
 */
package com.bravador.ai.chat

import android.content.SharedPreferences
import androidx.compose.runtime.State

internal fun persistChatDraft(
    persistDraftGlobally: Boolean,
    preferences: SharedPreferences,
    state: State<ChatUiState>
) {
    if (persistDraftGlobally) {
        preferences.edit().putString("draft_text", state.value.input.text).apply()
    }
}
