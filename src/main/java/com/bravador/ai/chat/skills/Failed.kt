/*
 * A failure event whose message and status code may both be null.
 */
package com.bravador.ai.chat.skills

internal data class Failed(
    val message: String?,
    val statusCode: Int?
) : ChatSkillEvent
