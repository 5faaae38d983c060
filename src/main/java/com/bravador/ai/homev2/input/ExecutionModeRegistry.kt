package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatExecutionMode

class ExecutionModeRegistry(
  private val modeLists: Map<ChatExecutionMode, List<Any?>> = emptyMap(),
) {
  /**
   * A mode with no registered list yields an empty list, never null.
   */
  fun listFor(mode: ChatExecutionMode): List<Any?> {
    return modeLists[mode].orEmpty()
  }
}

/** The preferences key under which the model chosen for [mode] is kept, after [prefix]. */
fun modelPreferenceKey(mode: ChatExecutionMode, prefix: String): String {
    val suffix = if (mode == ChatExecutionMode.Task) {
        "chat_task_model_v1"
    } else {
        "chat_conversation_model_v1"
    }
    return prefix + suffix
}
