/*
 * Returns the same fixed base URL string each time the object is invoked as a function.
 */
package com.bravador.ai.chat.skills

internal object ChatSkillsApiBaseUrl : () -> String {
    override fun invoke(): String = "https://web.chat-app.example"
}
