/*
 * One model's optional nickname and avatar, with a revision that changes when the avatar does.
 */
package com.bravador.ai.chat.multichat

data class MultiChatModelProfile(
    val nickname: String? = null,
    val avatarPath: String? = null,
    val avatarRevision: Long = 0L,
)
