/*
 * Returns true when the id is locked, has an active run, or its room is busy.
 */
package com.bravador.ai.chat

internal fun ChatController.isForkable(messageId: String): Boolean {
    return isSessionLocked(messageId) ||
        jobRegistry.notifier.hasActiveRun(messageId) ||
        jobRegistry.notifier.isRoomBusy(messageId)
}
