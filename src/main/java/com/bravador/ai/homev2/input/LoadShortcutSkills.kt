/*
 * Fetches the user's runtime skills and publishes the finance and shopping shortcut skills found
 * among them, each null when absent.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.ChatMessageStatusUtils

internal suspend fun loadShortcutSkills(
    isLoggedIn: Boolean,
    accessToken: String,
    isIFinanceShortcutEligible: Boolean,
    shoppingShortcutRuntimeSkillId: String,
    chatController: HomeV2ComposerRuntime,
    onRequestLogin: () -> Unit,
    iFinanceShortcutSkill: MutableState<ChatRuntimeSkill?>,
    shoppingShortcutSkill: MutableState<ChatRuntimeSkill?>,
    iFinanceShortcutRuntimeSkillId: String,
) {
    // Cleared before every early return, so a skipped or failed fetch leaves neither skill set.
    iFinanceShortcutSkill.value = null
    shoppingShortcutSkill.value = null
    // Skips the request when neither shortcut could be shown.
    if (
        !isLoggedIn ||
        accessToken.isBlank() ||
        (!isIFinanceShortcutEligible && shoppingShortcutRuntimeSkillId.isEmpty())
    ) {
        return
    }
    val result = chatController.service.fetchRuntimeSkills(accessToken)
    // A 401 asks for login and leaves both skills null.
    if (result.statusCode == 401) {
        onRequestLogin()
        return
    }
    if (!result.isSuccess) return
    // A non-list value gives no skills, and non-skill elements are dropped.
    val skills = (result.value as? List<*>)?.filterIsInstance<ChatRuntimeSkill>().orEmpty()
    iFinanceShortcutSkill.value =
        skills.firstOrNull { it.id == iFinanceShortcutRuntimeSkillId }
    // The shopping id is trimmed on both sides and the skill must be selectable; a blank id gives
    // null. The finance match is exact and needs no selectability.
    shoppingShortcutSkill.value =
        shoppingShortcutRuntimeSkillId
            .trim()
            .takeIf { it.isNotEmpty() }
            ?.let { id ->
                skills.firstOrNull {
                    it.id.trim() == id &&
                        with(ChatMessageStatusUtils) { it.isSelectableSkill() }
                }
            }
}
