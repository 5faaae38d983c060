package com.bravador.ai.chat

/** 外部分享事件来源。 */
data class ExternalShareOrigin(
    val sourceApp: String,
    val sourceSignal: String,
    val intentAction: String
)
