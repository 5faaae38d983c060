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
