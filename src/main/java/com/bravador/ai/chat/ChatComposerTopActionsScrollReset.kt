/*
 * Resets the shared runtime to a zero, non-collapsed scroll state and mirrors its isCollapsed
 * value into openFlag.
 */
package com.bravador.ai.chat

internal fun resetComposerTopActionsScroll(runtime: ComposerScrollRuntime) {
    val next = ChatComposerTopActionsScrollState(0f, 0f, false)
    runtime.state = next
    runtime.openFlag.value = next.isCollapsed
}
