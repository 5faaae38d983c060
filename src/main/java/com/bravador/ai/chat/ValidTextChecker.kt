/*
 * Lists phrases that flag a text as lacking valid words, and checks whether a string holds any
 * letter or digit.
 */
package com.bravador.ai.chat

object ValidTextChecker {
    val INVALID_WORD_MARKERS = listOf(
        "InvalidParameter.InvalidText",
        "hasn't valid words",
        "has invalid words",
        "没有有效词",
        "无有效词",
        "无效词"
    )

    @JvmStatic
    fun containsLetterOrDigit(text: String): Boolean {
        return text.any { ch -> ch.isLetterOrDigit() }
    }

}
