/*
 * Predicate accepting a Markdown AST node only when its content is an image; three shared
 * instances differing only in variant are exposed as Java static fields.
 */
package com.bravador.ai.chat.rendering.ui

import markdownast.MarkdownAstImage
import markdownast.MarkdownAstNode

class ImageNodeFilter(val variant: Int) : (MarkdownAstNode) -> Boolean {
    override fun invoke(node: MarkdownAstNode): Boolean = node.content is MarkdownAstImage

    companion object {
        @JvmField
        val IMAGE_NODE_FILTER = ImageNodeFilter(0)

        @JvmField
        val IMAGE_NODE_FILTER_ALT = ImageNodeFilter(1)

        @JvmField
        val IMAGE_NODE_FILTER_THIRD = ImageNodeFilter(2)
    }
}
