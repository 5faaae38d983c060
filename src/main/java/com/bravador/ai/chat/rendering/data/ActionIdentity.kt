/*
 * Row key with its show and reserve flags, compared by value.
 */
package com.bravador.ai.chat.rendering.data

internal data class ActionIdentity(
    val key: String,
    val show: Boolean,
    val reserve: Boolean,
)
