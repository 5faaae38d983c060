/*
 * Holds a list of model strings and a mutable nextIndex starting at zero.
 */
package com.bravador.ai.chat

internal data class HistorySelectedModels(val models: List<String>, var nextIndex: Int = 0)
