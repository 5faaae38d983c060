package com.bravador.ai.chat

/**
 * 路由宿主与当前聊天控制器的绑定关系。
 *
 * @property hostId 路由宿主 ID
 * @property controller 当前绑定的 [ChatController]
 * @property createdAtMillis 绑定创建时间（毫秒时间戳）
 */
data class ChatHostEntry(
    val hostId: ChatHostId,
    val controller: ChatController,
    val createdAtMillis: Long
)
