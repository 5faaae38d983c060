package com.bravador.ai.homev2.input

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.State
import com.bravador.ai.chat.loadInlinePhoto

/**
 * Only the composer text is stored, and only when persistDraft is true; otherwise any earlier
 * saved value stays untouched.
 */
internal suspend fun persistDraftToPreferences(
    persistDraft: Boolean,
    preferences: SharedPreferences,
    draftPreferenceKey: String,
    draft: State<HomeV2Draft>,
) {
    if (persistDraft) {
        preferences.edit().putString(draftPreferenceKey, draft.value.composer.text).apply()
    }
}

/**
 * Returns one result per Uri in the same order; an empty selection yields an empty list.
 */
internal suspend fun readSelectedInlinePhotos(
    selected: List<Uri>,
    context: Context,
) = selected.map { uri ->
    loadInlinePhoto(context.contentResolver, uri, null, null)
}
