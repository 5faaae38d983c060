/*
 * Holds the image references being previewed and the selected index.
 */
package com.bravador.ai.chat

data class ChatImagePreviewState(
    val references: List<Any?>,
    val selectedIndex: Int
)
