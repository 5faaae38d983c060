/*
 * Pairs a skill detail with the primary tab it was opened from, as a callback destination whose
 * toString is labelled Detail.
 */
package com.bravador.ai.chat.skills

import com.bravador.ai.chat.skills.ChatSkillCallback
import com.bravador.ai.chat.skills.ChatSkillDetail
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab

data class ChatSkillDetailDestination(
    val detail: ChatSkillDetail,
    val origin: ChatSkillsPrimaryTab,
) : ChatSkillCallback {
    override fun toString(): String = "Detail(detail=$detail, origin=$origin)"
}
