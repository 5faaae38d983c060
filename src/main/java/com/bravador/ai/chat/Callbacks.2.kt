package com.bravador.ai.chat

import navigation.ActionCallback
import navigation.ValueCallback2

/**
 * Bundles the error, start, finish and interrupt callbacks so they travel as one value.
 */
data class Callbacks(
    val onError: ValueCallback2,
    val onStarted: ActionCallback,
    val onFinished: ActionCallback,
    val onInterrupted: ActionCallback
)
