/*
 * Function object that renders a CommonMark node through ChatTtsMarkdownPolicy.
 */
package com.bravador.ai.chat

import org.commonmark.node.Node

internal class ChatTtsMarkdownRenderAction : (Node) -> String {
  override fun invoke(node: Node) =
    ChatTtsMarkdownPolicy.render(node)
}
