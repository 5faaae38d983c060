/*
 * Expands a collapsed web page sheet when the keyboard inset becomes positive.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Both drag offsets are reset, so the sheet starts its expanded state with no leftover drag
 * travel.
 */
suspend fun expandOnImeOpen(isWebPageSheet: Boolean, imeBottomPx: Int, isExpanded: MutableState<Boolean>, expandDragOffsetPx: MutableFloatState, dismissDragOffsetPx: MutableFloatState): Unit { if (isWebPageSheet && !isExpanded.value && imeBottomPx > 0) { isExpanded.value = true; expandDragOffsetPx.floatValue = 0f; dismissDragOffsetPx.floatValue = 0f } }
