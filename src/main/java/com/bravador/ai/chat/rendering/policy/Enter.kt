package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode

/**
 * A scroll effect holding one node; its equality follows that node's equals.
 */
internal data class Enter(val node: AstNode) : ChatScrollEffect
