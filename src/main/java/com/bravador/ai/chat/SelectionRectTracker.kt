package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

// owner: the list host's entry resolver (homev2 ChatContentStateCallback, kind 2).
internal class SelectionRectTracker(val owner: (Any?) -> Any?) {
    val selectionLock: Any = Any()
    val selectionRegistrar: SelectionGroup = SelectionGroup().apply {
        customRanges=emptyMap()
    }
    val selectionHolder: MutableState<ChatSharedMarkdownDocument?> = mutableStateOf(null)
    val coordinatesByKey: LinkedHashMap<String, LayoutCoordinates> = LinkedHashMap()
    val entriesByKey: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    fun getSelection() = selectionHolder.value

    /** Bounds in root coordinates spanned by the attached layouts of the current selection. */
    fun getSelectionRect(): Rect? {
        val selected = getSelection() ?: return null
        val keys = selected.layoutKeys ?: return null
        // Keys with no registered layout, or whose layout is detached, are dropped. The remaining
        // keys keep their order.
        val attached = keys.mapNotNull { key -> coordinatesByKey[key]?.takeIf { registered -> registered.isAttached } }
        val first = attached.firstOrNull() ?: return null
        val last = attached.last()
        val topLeft = first.positionInRoot()
        val bottomRight = last.positionInRoot()
        // Edges whose layout is not the selection's own first or last key stay open.
        val top = if (coordinatesByKey[keys.first()] === first) topLeft.y else Float.NEGATIVE_INFINITY
        // For example, a last layout at y=100 with height 20 gives a bottom of 120.
        val bottom = if (coordinatesByKey[keys.last()] === last) bottomRight.y + last.size.height else Float.POSITIVE_INFINITY
        // The left edge comes from the first layout's x. The right edge comes from the last
        // layout's x plus its width.
        return Rect(topLeft.x, top, bottomRight.x + last.size.width, bottom)
    }



}
