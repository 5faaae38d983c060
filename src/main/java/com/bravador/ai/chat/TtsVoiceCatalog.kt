package com.bravador.ai.chat

/** The read-aloud voices and speeds of ChatStyleCatalog, typed for the settings screen. */
object TtsVoiceCatalog {
    @Suppress("UNCHECKED_CAST")
    val voiceOptions: List<TtsVoiceOption> get() = ChatStyleCatalog.styleEntries as List<TtsVoiceOption>

    @Suppress("UNCHECKED_CAST")
    val speedOptions: List<TtsSpeedOption> get() = ChatStyleCatalog.scaleEntries as List<TtsSpeedOption>

    fun findSpeedOption(speed: Float): TtsSpeedOption = ChatStyleCatalog.findScaleEntry(speed)
}
