/*
 * Publish failure carrying an error kind plus a default user-facing message.
 */
package com.bravador.ai.chat.share

internal class ChatHtmlPagePublishException(
    val error: ChatHtmlPagePublishError,
    val userMessage: String = "发布失败，请稍后重试",
) : Exception(userMessage)
