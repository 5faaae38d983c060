/*
 * Returns the display model name for an invite code, using MultiChatSelectionPolicy.
 */
package com.bravador.ai.chat.multichat

private fun inviteNoticeModelName(inviteCode: String): String {
    return MultiChatSelectionPolicy.displayModelName(inviteCode)
}
