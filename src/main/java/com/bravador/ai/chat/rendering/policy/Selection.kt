/*
 * Groups three untyped item lists named visible, nearby and retained.
 */
package com.bravador.ai.chat.rendering.policy

internal data class Selection(
    val visible: List<Any?>,
    val nearby: List<Any?>,
    val retained: List<Any?>
)
