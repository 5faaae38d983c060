package com.bravador.ai.settings

import com.bravador.ai.chat.ReadAloudVoiceSettings

/**
 * Getter reference that reads voiceType from a ReadAloudVoiceSettings value.
 */
private val voiceTypeSelector = ReadAloudVoiceSettings::voiceType
