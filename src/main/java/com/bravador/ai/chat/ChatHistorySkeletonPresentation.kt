/*
 * Steps a skeleton placeholder through pending, visible and fading phases, keeping all progress in
 * caller-owned MutableState values so a later call continues from it. A new non-blank id resets
 * everything and becomes pending, then is promoted to visible. Once the destination is ready, the
 * skeleton stays visible for at least 420 ms, raises the hand-off flag for the fade, then clears
 * itself and marks the id completed.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** How long the skeleton fades out once the loaded conversation takes over (the hand-off). */
internal const val CHAT_HISTORY_SKELETON_FADE_MILLIS = 180L

internal suspend fun runChatHistorySkeletonPresentation(
    loadingSessionId: String?,
    isDestinationReady: Boolean,
    pendingConversationId: MutableState<String?>,
    visibleConversationId: MutableState<String?>,
    completedConversationId: MutableState<String?>,
    isHandoffActive: MutableState<Boolean>,
    visibleSinceMillis: MutableState<Long>,
    pendingSinceMillis: MutableState<Long>,
) {
    // Blank ids are treated the same as null.
    val conversationId = loadingSessionId?.takeIf { it.isNotBlank() }
    // Only an id that is not already pending, visible or completed restarts the sequence, so
    // repeats of the current id keep their timestamps.
    if (
        conversationId != null &&
        conversationId != pendingConversationId.value &&
        conversationId != visibleConversationId.value &&
        conversationId != completedConversationId.value
    ) {
        isHandoffActive.value = false
        visibleConversationId.value = null
        visibleSinceMillis.value = 0L
        completedConversationId.value = null
        pendingConversationId.value = conversationId
        pendingSinceMillis.value = SystemClock.uptimeMillis()
    }
    // With nothing loading or shown, the completed id is forgotten so the same conversation can
    // show the skeleton again later.
    if (
        conversationId == null &&
        pendingConversationId.value == null &&
        visibleConversationId.value == null
    ) {
        completedConversationId.value = null
        return
    }
    val targetConversationId =
        conversationId ?: pendingConversationId.value ?: visibleConversationId.value ?: return
    if (conversationId != null && visibleConversationId.value != targetConversationId) {
        val startedAt = pendingSinceMillis.value.takeIf { it > 0L }
            ?: SystemClock.uptimeMillis().also { pendingSinceMillis.value = it }
        val elapsed = SystemClock.uptimeMillis() - startedAt
        delay((0L - elapsed.coerceAtLeast(0L)).coerceAtLeast(0L))
        if (pendingConversationId.value == targetConversationId || conversationId == targetConversationId) {
            visibleConversationId.value = targetConversationId
            visibleSinceMillis.value = SystemClock.uptimeMillis()
            pendingConversationId.value = null
            pendingSinceMillis.value = 0L
            isHandoffActive.value = false
        }
    }
    if (!isDestinationReady) return
    pendingConversationId.value = null
    pendingSinceMillis.value = 0L
    val visibleId = visibleConversationId.value ?: return
    val elapsed = SystemClock.uptimeMillis() - visibleSinceMillis.value
    // For example, if the id was made visible 100 ms ago, this waits 320 ms more, and after 500 ms
    // it waits 0.
    delay((420L - elapsed.coerceAtLeast(0L)).coerceAtLeast(0L))
    // Stops if another run replaced or cleared the visible id during the wait.
    if (visibleConversationId.value != visibleId) return
    isHandoffActive.value = true
    delay(CHAT_HISTORY_SKELETON_FADE_MILLIS)
    if (visibleConversationId.value == visibleId) {
        visibleConversationId.value = null
        visibleSinceMillis.value = 0L
        isHandoffActive.value = false
        completedConversationId.value = visibleId
    }
}
