/*
 * Callback payload carrying a failure message, the affected summary and its tab.
 */
package com.bravador.ai.chat.skills

data class DetailError(
    val summary: ChatSkillSummary,
    val origin: ChatSkillsPrimaryTab,
    val message: String,
) : ChatSkillCallback
