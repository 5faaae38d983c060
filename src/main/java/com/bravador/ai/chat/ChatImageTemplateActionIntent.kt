/*
 * Pairs a chosen image template with the action to apply to it.
 */
package com.bravador.ai.chat

internal data class ChatImageTemplateActionIntent(
  val selection: ChatImageTemplateSelection,
  val action: ChatImageTemplateIntentAction
)
