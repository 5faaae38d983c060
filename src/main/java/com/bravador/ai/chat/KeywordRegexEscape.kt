/*
 * Escapes a string with Regex.escape so that a Regex matches it as literal text.
 */
package com.bravador.ai.chat

internal fun String.escapeKeywordRegex(): String = Regex.escape(this)
