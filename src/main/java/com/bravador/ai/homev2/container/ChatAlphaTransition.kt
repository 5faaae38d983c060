package com.bravador.ai.homev2.container

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State

/**
 * chatAlpha is a State, so reads track its updates.
 * A true target state means chat is shown, which gives chatAlpha 1f, and false gives 0f.
 */
class ChatAlphaTransition(
    val transition: Transition<Boolean>,
    val chatAlpha: State<Float>,
)
