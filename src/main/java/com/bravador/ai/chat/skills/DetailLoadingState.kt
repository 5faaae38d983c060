/*
 * Callback state for a skill whose detail is loading, remembering the tab it came from.
 */
package com.bravador.ai.chat.skills

internal data class DetailLoadingState(
    val summary: ChatSkillSummary,
    val origin: ChatSkillsPrimaryTab,
) : ChatSkillCallback {
    override fun toString(): String = "DetailLoading(summary=$summary, origin=$origin)"
}
