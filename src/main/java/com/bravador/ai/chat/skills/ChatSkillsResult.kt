/*
 * Carries a call outcome; statusCode has no default, so every construction must pass it, even as
 * null.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsResult(
    val isSuccess: Boolean,
    val value: Any? = null,
    val message: String? = null,
    val statusCode: Int?
) {
    companion object
}
