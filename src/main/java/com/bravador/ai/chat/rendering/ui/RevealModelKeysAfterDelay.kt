package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.rendering.model.MessageGroup
import kotlinx.coroutines.delay

/**
 * Marks the group's key as revealed for the message after a short delay,
 * unless the user is scrolling.
 */
internal suspend fun revealModelKeysAfterDelay(
    userIsScrolling: Boolean,
    multi_model_revealed_model_keys: SnapshotStateMap<String, Set<String>>,
    messageKey: String,
    group: MessageGroup,
) {
    // While scrolling, the reveal is skipped outright, not postponed.
    if (userIsScrolling) {
        return
    }
    delay(500L)
    // The map is read after the delay. A missing entry counts as empty, and re-adding a present
    // group key changes nothing.
    val revealed = multi_model_revealed_model_keys[messageKey].orEmpty()
    multi_model_revealed_model_keys[messageKey] = revealed + group.key
}
