package com.bravador.ai.chat.skills

/**
 * Outcome of adding and using a runtime-task skill (RuntimeAddAndUseCoordinator): Ready with the
 * user's enabled copy, or RuntimeAddAndUseFailed with the stage that failed. Written from its
 * callers, with the members they use.
 */
sealed interface RuntimeAddAndUseState {
    /** The personal copy is enabled and listed among the user's tasks. */
    data class Ready(val personalId: String, val addedNow: Boolean) : RuntimeAddAndUseState
}
