/*
 * Holds the available thinking levels and a fallback level. findLevel checks a requested key
 * against that list, and equality compares both fields.
 */
package com.bravador.ai.chat

class ChatThinking(
    val defaultLevel: String,
    val levels: java.util.ArrayList<ChatThinkingLevel>
) {
    /** Returns [requested] when it names a known level, otherwise [defaultLevel]. */
    fun findLevel(requested: String?): String =
        requested?.takeIf { key -> levels.any { it.key == key } } ?: defaultLevel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatThinking) return false
        return levels == other.levels && defaultLevel == other.defaultLevel
    }

    override fun hashCode(): Int = levels.hashCode() * 31 + defaultLevel.hashCode()

    override fun toString(): String = "ChatThinking(levels=$levels, defaultLevel=$defaultLevel)"
}
