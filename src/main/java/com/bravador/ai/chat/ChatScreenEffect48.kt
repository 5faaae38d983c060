/*
 * Refreshes the shortcut runtime skill state. The state is cleared first, then refetched by id
 * only when the user is logged in, the token is non-blank and the shortcut is eligible.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

private suspend fun chatScreenEffect48(
    isLoggedIn: Boolean,
    accessToken: String,
    isIFinanceShortcutEligible: Boolean,
    chatController: ChatController,
    iFinanceShortcutRuntimeSkillId: String,
    onRequestLogin: () -> Unit,
    iFinanceShortcutSkill: MutableState<ChatRuntimeSkill?>
) {
    iFinanceShortcutSkill.value = null
    if (!isLoggedIn || accessToken.isBlank() || !isIFinanceShortcutEligible) return
    val result = chatController.apiProvider.fetchRuntimeSkill(
        accessToken = accessToken,
        skillId = iFinanceShortcutRuntimeSkillId,
        enableDebugLog = false
    )
    // An expired session asks the user to log in again.
    if (result.statusCode == 401) {
        onRequestLogin()
        return
    }
    if (result.isSuccess) {
        // A successful result whose value is not a ChatRuntimeSkill leaves the state null. Any
        // failure other than 401 also leaves it null.
        iFinanceShortcutSkill.value = result.value as? ChatRuntimeSkill
    }
}
