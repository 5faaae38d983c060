/*
 * Plain value pair of a code and a name, compared field by field.
 */
package com.bravador.ai.chat

data class ChatIFindCodeCandidate(
    val code: String,
    val name: String,
)
