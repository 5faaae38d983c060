/*
 * Holds the message id, optional title and body that make up a chat completion notification.
 */
package com.bravador.ai.chat

data class ChatCompletionNotificationPayload(
  val messageId:String,
  val title:String?,
  val body:String
)
