package com.bravador.ai.chat

import kotlinx.serialization.Serializable

/**
 * Property names become the encoded field names, so renaming one changes the serialized format.
 */
@Serializable
data class WechatImportSession(
    val importId: String,
    val miniProgramPath: String,
)
