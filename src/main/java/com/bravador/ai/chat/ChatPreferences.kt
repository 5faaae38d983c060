package com.bravador.ai.chat

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads TTS settings from the private "bravador_chat" preferences file.
 */
class ChatPreferences(context: Context) {
    /**
     * Using applicationContext means this holder never keeps the passed Activity or Service
     * context alive.
     */
    val preferences: SharedPreferences = context.applicationContext.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)

    // Stored values are only passed on when present; otherwise the catalog decides.
    fun loadTtsSettings(): TencentTtsConfiguration = ChatStyleCatalog.resolveStyle(
        preferences.takeIf { it.contains("tts_voice_type") }
            ?.getInt("tts_voice_type", ChatStyleCatalog.defaultStyle.voiceType),
        preferences.takeIf { it.contains("tts_speed") }
            ?.getFloat("tts_speed", ChatStyleCatalog.defaultStyle.speed)
    )

    fun saveTtsSettings(configuration: TencentTtsConfiguration) {
        preferences.edit().putInt("tts_voice_type", configuration.voiceType).putFloat("tts_speed", configuration.speed).apply()
    }

}
