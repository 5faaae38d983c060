package com.bravador.ai.chat.rendering.ui

import converter.MarkdownConverter
import markdown.MarkdownNode
import parser.MarkdownTextParser

internal fun convertFormulaText(text: String): MarkdownNode? {
    // Parses the text with the converter's parser and maps the parsed tree to a node.
    val converter = MarkdownConverter(1, 0.toByte())
    // The cast throws if the converter's parser is not a MarkdownTextParser.
    return MarkdownConverter.toMarkdownNode((converter.parser as MarkdownTextParser).parse(text))
}
