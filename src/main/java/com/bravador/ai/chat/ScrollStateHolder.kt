/*
 * Pairs a Compose ScrollState with an integer position.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState

class ScrollStateHolder(
    val state: ScrollState,
    val position: Int
)
