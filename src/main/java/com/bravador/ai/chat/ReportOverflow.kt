/*
 * Reports whether the current size scrolls horizontally; a null result counts as false.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun reportOverflow(
  currentOnOverflowChanged: State<(Boolean) -> Unit>,
  result: MutableState<ChatMarkdownMermaidSize?>,
) {
  currentOnOverflowChanged.value(result.value?.horizontallyScrollable == true)
}
