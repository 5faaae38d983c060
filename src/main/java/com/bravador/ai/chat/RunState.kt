package com.bravador.ai.chat

/** 运行状态。 */
data class RunState(
    val runId: String? = null,
    val isActive: Boolean = false,
    val status: String? = null
) : ChatPayload
