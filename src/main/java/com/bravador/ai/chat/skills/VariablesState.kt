/*
 * Callback state for the variables form, holding the skill detail, its template variables and the
 * tab it came from.
 */
package com.bravador.ai.chat.skills

/** Variables form overlay. */
internal data class VariablesState(
    val detail: ChatSkillDetail,
    val variables: List<PromptTemplateVariable>,
    val origin: ChatSkillsPrimaryTab,
) : ChatSkillCallback {
    override fun toString(): String = "Variables(detail=$detail, variables=$variables, origin=$origin)"
}
