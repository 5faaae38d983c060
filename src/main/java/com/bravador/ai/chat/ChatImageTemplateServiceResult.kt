package com.bravador.ai.chat

/**
 * 聊天图片模板服务的调用结果。
 */
data class ChatImageTemplateServiceResult<T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String? = null,
    val statusCode: Int?
)
