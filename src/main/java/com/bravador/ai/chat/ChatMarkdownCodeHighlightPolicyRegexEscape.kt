/*
 * Escapes a string with Regex.escape so that it matches literally.
 */
package com.bravador.ai.chat

internal class ChatMarkdownCodeHighlightPolicyRegexEscape :
    Function1<String, String> {
    override fun invoke(
        input: String,
    ): String = Regex.escape(input)
}
