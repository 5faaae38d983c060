/*
 * Pairs a regex pattern with a replacement string as one immutable value.
 */
package com.bravador.ai.chat

import kotlin.text.Regex

data class ControlCommandReplacement(
    val pattern: Regex,
    val replacement: String
)
