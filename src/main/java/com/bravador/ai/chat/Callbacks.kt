/*
 * Two plain holders of callbacks: a public set for error, start, finish and interruption, and a
 * private set of Kotlin function values for recognition start, progress, volume, result and error.
 */
package com.bravador.ai.chat

import navigation.ActionCallback
import navigation.ValueCallback2

data class Callbacks(
    @JvmField val onError: ValueCallback2,
    @JvmField val onStarted: ActionCallback,
    @JvmField val onFinished: ActionCallback,
    @JvmField val onInterrupted: ActionCallback
)

private data class RecognitionCallbacks(
    val onStarted: () -> Unit,
    val onRecognizing: () -> Unit,
    val onVolumeChanged: (Float) -> Unit,
    val onResult: (String) -> Unit,
    val onError: (String) -> Unit
)
