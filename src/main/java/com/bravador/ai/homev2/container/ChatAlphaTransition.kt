package com.bravador.ai.homev2.container

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State

/**
 * transition may be null; chatAlpha is a State, so reads track its updates.
 */
class ChatAlphaTransition(
    val transition: Transition<*>?,
    val chatAlpha: State<Float>
)
