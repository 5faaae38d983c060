package com.bravador.ai.chat.rendering.policy

/**
 * path is an untyped List<Any>; equality compares it element by element.
 */
private data class InlineFragment(val path: List<Any>, val type: kotlin.reflect.y_2, val glyphCost: Double)
