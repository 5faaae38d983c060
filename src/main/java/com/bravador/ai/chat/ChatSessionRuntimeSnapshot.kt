package com.bravador.ai.chat

/** 与某一 sessionId 绑定的运行态快照。 */
data class ChatSessionRuntimeSnapshot(
    /** 下面各字段所属的会话 id。 */
    val sessionId: String,
    val detail: ChatSessionDetail,
    val isGenerating: Boolean,
    val canRetry: Boolean,
    val error: String?,
)
