package com.bravador.ai.settings

import com.bravador.ai.chat.TencentTtsConfiguration

/**
 * Getter reference that reads voiceType from the read-aloud settings (TencentTtsConfiguration).
 */
private val voiceTypeSelector = TencentTtsConfiguration::voiceType
