package com.bravador.ai.chat

data class ChatImageTemplateActionIntent(
  val selection: ChatImageTemplateSelection,
  val action: ChatImageTemplateIntentAction
)
