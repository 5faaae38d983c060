package com.bravador.ai.chat

/**
 * Data-class equality compares each function instance, so callbacks built from separately created
 * lambdas are never equal.
 */
private data class Callbacks(
    val onStarted: () -> Unit,
    val onRecognizing: () -> Unit,
    val onVolumeChanged: (Float) -> Unit,
    val onResult: (String) -> Unit,
    val onError: (String) -> Unit
)
