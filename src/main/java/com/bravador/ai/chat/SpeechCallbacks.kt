package com.bravador.ai.chat

/** What a speech recogniser or synthesiser reports to the chat; a host sets the callbacks it needs. */
class SpeechCallbacks(
    @JvmField val onSpeechStarted: () -> Unit = {},
    @JvmField val onVolumeChanged: (Int) -> Unit = {},
    @JvmField val onResult: (String) -> Unit = {},
    @JvmField val onFinalResult: (String) -> Unit = {},
    @JvmField val onError: (String) -> Unit = {},
    @JvmField val onStarted: () -> Unit = {},
    @JvmField val onRecognizing: () -> Unit = {},
    @JvmField val onStateChanged: (SpeechState) -> Unit = {},
    @JvmField val onFinished: () -> Unit = {},
)

/** The recogniser's microphone state. */
enum class SpeechState { Idle, Recording }
