/*
 * Captures a message list plan, the visible item range, and the scroll, drag and
 * programmatic-scroll flags.
 */
package com.bravador.ai.chat.rendering.ui

import chat.render.MessageListPlan

data class WindowSnapshot(
    val plan: MessageListPlan,
    val items: ArrayList<ChatListIndex>,
    val start: Int,
    val end: Int,
    val scrolling: Boolean,
    val dragging: Boolean,
    val programmatic: Boolean,
)
