/*
 * A markdown node path, its type, and its glyph cost.
 */
package com.bravador.ai.chat.rendering.policy

import markdown.MarkdownNode
import markdown.MarkdownNodeType

internal data class InlineFragment(val path: List<MarkdownNode>, val type: MarkdownNodeType, val glyphCost: Double)
