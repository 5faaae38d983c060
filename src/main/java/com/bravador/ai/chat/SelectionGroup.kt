/*
 * Keeps one text selection that spans several Compose selectables, all showing parts of the shared
 * `text` string, and tracks it as a single offset range into that string. `collectSelectedEntries`
 * maps each attached, non-empty selectable to the offsets of `text` it displays.
 * `updateSubselections` uses that mapping to turn the shared range into one `Selection` per
 * selectable, stored in the registrar. The registrar callbacks rerun that conversion whenever
 * layouts or selectables change. Hit-testing (`findNearestSelectable`), word lookup, edge dragging
 * and handle placement all read the same state, and keyed groups in `customRanges` both limit and
 * widen which text takes part.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.collection.mutableLongObjectMapOf
import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.toSize

internal class SelectionGroup {
    /**
     * Holds the selectables and the per-selectable `Selection` map that this class rewrites from
     * the shared range.
     */
    val registrar: SelectionRegistrarImpl = SelectionRegistrarImpl()
    val counter: MutableIntState = mutableIntStateOf(0)
    val selectionRange: MutableState<TextRange> = mutableStateOf(TextRange.Zero)
    /**
     * Not read or written anywhere in this class.
     */
    val anchorsByKey: LinkedHashMap<Any, MutableList<Long>> = LinkedHashMap()
    /**
     * Per-selectable start offset relative to the start of its keyed group range, or relative to 0
     * when the selectable has no group; when present it replaces searching `text` for plain
     * leaves.
     */
    val offsetsById: LinkedHashMap<Long, Int> = LinkedHashMap()
    val keysById: LinkedHashMap<Long, String> = LinkedHashMap()
    /**
     * Keys listed here are hit-tested and given handles as one whole block, and their own
     * selectables are skipped by `findNearestSelectable`.
     */
    val coordinatesByKey: LinkedHashMap<String, LayoutCoordinates> = LinkedHashMap()
    /**
     * Ranges in `text` that a selection edge may not split; `setSelectionRange` widens edges to
     * cover them.
     */
    var atoms: List<TextRange> = emptyList()
    var text: String = ""
    /**
     * When non-null, only selectables whose key has an entry here take part, and each entry bounds
     * the offsets its selectables may map to.
     */
    var customRanges: Map<String, TextRange>? = null

    init {
        // A moved layout or a changed or removed selectable changes which leaves exist and where
        // they sit, so the per-selectable selections are rebuilt.
        registrar.onPositionChangeCallback = { updateSubselections() }
        registrar.onSelectableChangeCallback = { updateSubselections() }
        registrar.afterSelectableUnsubscribe = { updateSubselections() }
    }

    /**
     * Writes an empty map directly instead of calling `updateSubselections`, because a collapsed
     * range would produce the same empty map anyway.
     */
    fun clearSelection() {
        selectionRange.value = TextRange.Zero
        registrar.subselections = mutableLongObjectMapOf()
    }

    fun hasSelectableText(): Boolean =
        registrar.selectables.any { selectable -> selectable.getText().isNotEmpty() }

    /**
     * Produces leaves in reading order (top to bottom, then left to right) so that `previousEnd`
     * can steer each plain-text search past the text already matched. A leaf is dropped if it is
     * outside the custom ranges, detached or empty, or if any of its annotations fails to map.
     */
    fun collectSelectedEntries(): ArrayList<SelectionLeaf> {
        var previousEnd = 0
        return registrar.selectables
            .mapNotNull { selectable ->
                if (!isSelectableInRange(selectable.selectableId)) return@mapNotNull null
                val coords =
                    selectable.getLayoutCoordinates()?.takeIf { it.isAttached } ?: return@mapNotNull null
                val source = selectable.getText().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                Triple(selectable, source, coords.positionInRoot())
            }
            .sortedWith(compareBy<Triple<Selectable, AnnotatedString, Offset>>({ it.third.y }, { it.third.x }))
            .mapNotNullTo(ArrayList()) { (selectable, source, position) ->
                val groupRange = customRanges?.get(keysById[selectable.selectableId])
                // With no group range, the allowed window is the whole of `text`.
                val start = groupRange?.min ?: 0
                val end = groupRange?.max ?: text.length
                val sourceAnnotations =
                    source.getStringAnnotations("bravador.selection.source", 0, source.length)
                val atomicAnnotations =
                    source.getStringAnnotations("bravador.selection.atomic", 0, source.length)
                val spans = if (sourceAnnotations.isEmpty() && atomicAnnotations.isEmpty()) {
                    // Plain text: locate it in the full text, preferring matches after the previous leaf.
                    val sourceStart = offsetsById[selectable.selectableId]?.plus(start)
                        ?: run {
                            // A keyed selectable without a registered offset is dropped instead of
                            // searched for, since a search could land outside its group.
                            if (groupRange != null) return@mapNotNullTo null
                            // Searches from the previous leaf's end first, so repeated text such
                            // as two identical lines maps to successive occurrences, then falls
                            // back to the first occurrence anywhere.
                            text.indexOf(source.text, previousEnd).takeIf { it >= 0 }
                                ?: text.indexOf(source.text).takeIf { it >= 0 }
                                ?: return@mapNotNullTo null
                        }
                    // The matched run must fit inside the group window; for example, window
                    // (10,20) rejects a 6-char source found at 16.
                    if (sourceStart < start || sourceStart + source.length > end) return@mapNotNullTo null
                    TextSpanMap(listOf(TextRunSpan(0, source.length, sourceStart)))
                } else {
                    val sourceSpans = ArrayList<TextRunSpan>()
                    for (annotation in sourceAnnotations) {
                        // A source annotation's item is an offset relative to the group start. For
                        // example, item "4" on rendered chars 2..6 with start 10 maps to 14..18,
                        // and it is kept only if `text` holds the same characters there.
                        val span = annotation.item.toIntOrNull()?.let { offset ->
                            val sourceStart = offset + start
                            val sourceEnd = annotation.end + sourceStart - annotation.start
                            if (sourceStart >= start && sourceEnd <= end &&
                                text.substring(sourceStart, sourceEnd) ==
                                source.text.substring(annotation.start, annotation.end)
                            ) {
                                TextRunSpan(annotation.start, annotation.end, sourceStart)
                            } else {
                                null
                            }
                        }
                        if (span != null) sourceSpans.add(span)
                    }
                    // Atomic annotations carry "start:end" offsets into the source text.
                    val atomicSpans = ArrayList<TextRunSpan>()
                    for (annotation in atomicAnnotations) {
                        // Item "3:7" with start 10 gives source 13..17. An item with no colon uses
                        // the same number for both ends, and the resulting empty range is
                        // rejected.
                        val span = annotation.item.substringBefore(':').toIntOrNull()?.let { first ->
                            val sourceStart = first + start
                            val item = annotation.item
                            item.substringAfter(':', item).toIntOrNull()?.let { last ->
                                val sourceEnd = last + start
                                if (sourceStart >= start && sourceEnd <= end && sourceEnd > sourceStart) {
                                    TextRunSpan(annotation.start, annotation.end, sourceStart, sourceEnd, true)
                                } else {
                                    null
                                }
                            }
                        }
                        if (span != null) atomicSpans.add(span)
                    }
                    // One unmappable annotation discards the whole leaf, so no leaf is left with
                    // part of its rendered text unmapped.
                    if (sourceSpans.size != sourceAnnotations.size ||
                        atomicSpans.size != atomicAnnotations.size
                    ) {
                        return@mapNotNullTo null
                    }
                    // Segments are ordered by rendered position, which the span map's offset
                    // conversions can then rely on.
                    TextSpanMap((atomicSpans + sourceSpans).sortedBy { it.renderedStart })
                }
                // The last mapped source end becomes the search start for the next plain leaf.
                previousEnd = spans.lastSegmentEnd
                SelectionLeaf(
                    selectable,
                    spans,
                    position,
                    selectable.getLayoutCoordinates()?.boundsInRoot() ?: Rect.Zero,
                )
            }
    }

    /**
     * True for every selectable when no custom ranges exist; otherwise only for those whose key
     * has a range.
     */
    fun isSelectableInRange(selectableId: Long): Boolean =
        customRanges == null || customRanges?.get(keysById[selectableId]) != null

    fun isKeySelected(key: String): Boolean {
        val selection = getSelectionRange()
        if (selection.collapsed) return false
        val range = customRanges?.get(key) ?: return false
        // Half-open overlap test: range (5,10) and selection (10,15) do not overlap, because 10 >
        // 10 is false.
        return range.min < selection.max && range.max > selection.min
    }

    fun setSelectionRange(range: TextRange) {
        // Clamping first keeps later snapping and substring offsets within `text`.
        val value = TextRange(
            start = range.start.coerceIn(0, text.length),
            end = range.end.coerceIn(0, text.length)
        )
        val ranges = atoms
        if (value.collapsed || ranges.isEmpty()) {
            selectionRange.value = value
            updateSubselections()
            return
        }
        // Expand edges that fall inside an atom to cover the whole atom.
        fun Int.snap(isStart: Boolean): Int {
            val atom = ranges.firstOrNull { this > it.min && this < it.max }
            return if (atom != null) if (isStart) atom.min else atom.max else this
        }
        val start = value.min.snap(true)
        val end = value.max.snap(false)
        // Keeps the drag direction, so a reversed (12,7) becomes (12,5).
        selectionRange.value = if (value.reversed) {
            TextRange(end, start)
        } else {
            TextRange(start, end)
        }
        updateSubselections()
    }

    fun updateSubselections() {
        val subselections = mutableLongObjectMapOf<Selection>()
        if (!getSelectionRange().collapsed) {
            for (leaf in collectSelectedEntries()) {
                // Converts the shared range into this leaf's rendered offsets; a leaf with no
                // overlap yields null and gets no selection.
                val displayRange = leaf.spans.toDisplayRange(getSelectionRange().min, getSelectionRange().max)
                    ?: continue
                val start = displayRange.first
                val last = displayRange.last
                // `displayRange.last` is inclusive, while a `Selection` end offset is exclusive.
                val end = last + 1
                val layout = leaf.source.textLayoutResult()
                if (end > start && layout != null) {
                    val selectableId = leaf.source.selectableId
                    // Each edge takes the bidi direction of the character at that edge. The last
                    // argument marks the handles as not crossed, which matches the ordered start
                    // and end used here.
                    subselections[selectableId] = Selection(
                        Selection.AnchorInfo(layout.getBidiRunDirection(start), start, selectableId),
                        Selection.AnchorInfo(layout.getBidiRunDirection(last), end, selectableId),
                        false,
                    )
                }
            }
        }
        // The registrar map is replaced only when the new one differs, so an unchanged selection
        // leaves the stored map as it is.
        if (registrar.subselections != subselections) {
            registrar.subselections = subselections
        }
    }

    fun setCounter(value: Int) {
        counter.intValue = value
    }

    fun boundsForKey(key: String): Rect? =
        coordinatesByKey[key]
            ?.takeIf { it.isAttached }
            ?.boundsInRoot()
            ?.takeUnless { it.isEmpty }

    fun getSelectionRange(): TextRange = selectionRange.value

    /**
     * Returns where a selection handle should be drawn in root coordinates, or null when it would
     * be off-screen. Keyed blocks that are selected put the handle at a corner of their bounds:
     * top-left for the start, bottom-right for the end. Otherwise the method scans text leaves for
     * the first visible boundary character.
     */
    fun getHandlePosition(selectionStart: Boolean, visibleBounds: Rect?): Offset? {
        val keyedRanges = customRanges?.entries?.asSequence()?.filter { isKeySelected(it.key) }
        // Custom ranges are taken in map insertion order: the first selected key gives the start
        // handle and the last gives the end handle.
        val entry = if (selectionStart) {
            keyedRanges?.firstOrNull()
        } else {
            keyedRanges?.lastOrNull()
        }
        val key = entry?.key
        if (key != null && key in coordinatesByKey) {
            val keyBounds = boundsForKey(key) ?: return null
            val queryBounds = visibleBounds?.intersect(keyBounds) ?: keyBounds
            val coordinates = coordinatesByKey[key]
                ?.takeIf { it.isAttached }
                ?: return null
            val handle = Rect(
                coordinates.positionInRoot(),
                coordinates.size.toSize(),
            )
            val edge = if (selectionStart) handle.top else handle.bottom
            // Hides the handle when the block's top (for the start) or bottom (for the end) falls
            // outside the visible part of the block.
            if (queryBounds.isEmpty || edge !in queryBounds.top..queryBounds.bottom) return null
            val targetPosition = if (selectionStart) {
                Offset(queryBounds.left, queryBounds.top)
            } else {
                Offset(queryBounds.right, queryBounds.bottom)
            }
            return targetPosition
        }
        val entries = collectSelectedEntries()
            .filter { (visibleBounds != null || !it.bounds.isEmpty) && registrar.subselections[it.source.selectableId] != null }
            .filter { customRanges == null || keysById[it.source.selectableId] == key }
            .sortedWith(ChatMessageOrderComparator(selectionStart))
        for (leaf in entries) {
            val displayRange = leaf.spans.toDisplayRange(getSelectionRange().min, getSelectionRange().max)
                ?: continue
            val layout = leaf.source.textLayoutResult() ?: continue
            var bounds = leaf.bounds
            if (visibleBounds != null) {
                val box = layout.getBoundingBox(if (selectionStart) displayRange.first else displayRange.last)
                    .translate(leaf.position)
                // The boundary character lies outside the visible vertical band, so the scan stops
                // without placing a handle.
                if (box.bottom <= visibleBounds.top || box.top >= visibleBounds.bottom) break
                bounds = bounds.intersect(visibleBounds)
            }
            // Scans forward from the selection start, or backward from its end, for the first
            // character whose box overlaps the visible leaf bounds.
            val candidates: IntProgression = if (selectionStart) displayRange else displayRange.reversed()
            val offset = candidates.firstOrNull {
                layout.getBoundingBox(it).translate(leaf.position).overlaps(bounds)
            } ?: continue
            // End anchors are exclusive, so the end handle sits after the found character.
            val handleOffset = if (selectionStart) offset else offset + 1
            val selection = checkNotNull(registrar.subselections[leaf.source.selectableId])
            val anchor = Selection.AnchorInfo(
                layout.getBidiRunDirection(offset),
                handleOffset,
                leaf.source.selectableId,
            )
            val handleSelection = if (selectionStart) {
                selection.copy(start = anchor)
            } else {
                selection.copy(end = anchor)
            }
            // The handle is computed from the leaf's selection with one edge replaced by the
            // visible character, then clamped into the visible bounds.
            val handle = leaf.position + leaf.source.getHandlePosition(handleSelection, selectionStart)
            return Offset(
                handle.x.coerceIn(bounds.left, bounds.right),
                handle.y.coerceIn(bounds.top, bounds.bottom),
            )
        }
        return null
    }

    /**
     * Returns a range in `text` for a double-tap-style pick. A keyed block returns its whole range
     * and an atomic segment returns its own span. Any other character returns its letter-or-digit
     * run, or the character alone when it is not a letter or digit, clipped to the leaf's mapped
     * span.
     */
    fun getWordRangeAt(position: Offset, key: String?): TextRange? {
        val hit = findNearestSelectable(position, key = key) ?: return null
        hit.formula?.let { return it }
        val leaf = collectSelectedEntries()
            .find { it.source.selectableId == hit.node?.selectableId }
            ?: return null
        val spans = leaf.spans
        findRangeAt(leaf, position)?.let { return TextRange(it.sourceStart, it.sourceEnd) }
        val layout = leaf.source.textLayoutResult() ?: return null
        val index = spans.toSourceOffset(
            layout.getOffsetForPosition(
                leaf.clampPositionToBounds(position)
            )
        )
        val first = spans.segments.first().sourceStart
        val last = spans.lastSegmentEnd
        // Keeps the index on a character that this leaf maps.
        val targetIndex = index.coerceIn(first, last - 1)
        val value = text
        val range = if (value.isEmpty()) {
            TextRange.Zero
        } else {
            var start = targetIndex.coerceIn(0, value.lastIndex)
            // An index landing on the second half of a surrogate pair moves back to the pair's
            // start.
            if (start > 0 && value[start].isLowSurrogate() && value[start - 1].isHighSurrogate()) start -= 1
            // Any UTF-16 unit above 0x2FFF, surrogates included, takes the single-character path
            // below; a high surrogate selects its full pair of width 2.
            if (value[start].code > 0x2FFF) {
                // Wide characters (e.g. CJK) are selected one at a time.
                val width = if (value[start].isHighSurrogate()) 2 else 1
                TextRange(
                    start,
                    (start + width).coerceAtMost(value.length),
                )
            } else {
                var end = start + 1
                val isWord = value[start].isLetterOrDigit()
                // For example, in "hello world" an index of 2 widens to (0,5); a space stays
                // (5,6).
                while (isWord && start > 0 && value[start - 1].isLetterOrDigit()) start -= 1
                while (isWord && end < value.length && value[end].isLetterOrDigit()) end += 1
                TextRange(start, end)
            }
        }
        val wordStart = range.min.coerceAtLeast(spans.segments.first().sourceStart)
        val wordEnd = range.max.coerceAtMost(spans.lastSegmentEnd)
        return TextRange(wordStart, wordEnd)
    }

    /**
     * Moves one edge of the selection to the text under `position` and keeps at least one
     * character selected. For example, with (4,10), dragging the start to 12 gives (9,10). The
     * result is always written in forward order.
     */
    fun adjustSelectionEdge(position: Offset, startEdge: Boolean, minimumDistance: Boolean) {
        val hit = findNearestSelectable(position, minimumDistance) ?: return
        // A keyed block moves the edge to its start or end, and an atomic segment under the point
        // does the same.
        val targetOffset = hit.formula?.let { if (startEdge) it.min else it.max } ?: run {
            val leaf = collectSelectedEntries()
                .find { it.source.selectableId == hit.node?.selectableId }
                ?: return
            val layout = leaf.source.textLayoutResult() ?: return
            findRangeAt(leaf, position)?.let { if (startEdge) it.sourceStart else it.sourceEnd }
                ?: leaf.spans.toSourceOffset(
                    layout.getOffsetForPosition(
                        leaf.clampPositionToBounds(position)
                    )
                )
        }
        val newValue = if (startEdge) {
            val start = targetOffset.coerceAtMost(selectionRange.value.max - 1)
            TextRange(
                start.coerceAtLeast(0),
                selectionRange.value.max,
            )
        } else {
            val end = targetOffset.coerceAtLeast(selectionRange.value.min + 1)
            TextRange(
                selectionRange.value.min,
                end.coerceAtMost(text.length),
            )
        }
        // Writing through `setSelectionRange` applies atom snapping and rebuilds the
        // subselections.
        if (newValue != selectionRange.value) setSelectionRange(newValue)
    }

    /**
     * Collects candidate boxes and picks the closest one using the distance comparators.
     * Candidates are every in-range, attached, non-empty selectable not covered by a keyed block,
     * plus each keyed block that has non-empty attached bounds. An optional key limits both kinds
     * to that key.
     */
    fun findNearestSelectable(
        position: Offset,
        includeZeroSizedLayouts: Boolean = false,
        key: String? = null
    ): Hit? {
        val entries = mutableListOf<Hit>()
        for (selectable in registrar.selectables) {
            if (!isSelectableInRange(selectable.selectableId)) continue
            if (key != null && keysById[selectable.selectableId] != key) continue
            val sourceKey = keysById[selectable.selectableId]
            if (sourceKey != null && sourceKey in coordinatesByKey) continue
            val layout = selectable.getLayoutCoordinates()?.takeIf { it.isAttached } ?: continue
            val bounds = layout.boundsInRoot()
            if (selectable.getText().isEmpty() || bounds.isEmpty) continue
            entries += Hit(bounds, selectable)
        }
        customRanges?.forEach { (sourceKey, range) ->
            if (key != null && key != sourceKey) return@forEach
            val bounds = boundsForKey(sourceKey) ?: return@forEach
            // Keyed hits carry no selectable, only the group's range, which callers use directly.
            entries += Hit(bounds, null, range)
        }
        return entries.minWithOrNull(
            RectDistanceComparator(DistanceComparator(includeZeroSizedLayouts, position.packedValue), position.packedValue)
        )
    }

    companion object {
        @JvmStatic
        @JvmName("verticalDistance")
        fun verticalDistance(position: Offset, bounds: Rect): Float {
            val y = position.y
            val above = if (bounds.top - y < 0f) 0f else bounds.top - y
            val below = if (y - bounds.bottom < 0f) 0f else y - bounds.bottom
            return above + below
        }

        /**
         * Only atomic segments are hit-tested, using the bounds of their rendered path.
         */
        fun findRangeAt(leaf: SelectionLeaf, position: Offset): TextRunSpan? {
            val layout = leaf.source.textLayoutResult() ?: return null
            val point = leaf.clampPositionToBounds(position)
            return leaf.spans.segments.find { segment ->
                segment.atomic &&
                    layout.getPathForRange(segment.renderedStart, segment.renderedEnd)
                        .getBounds().contains(point)
            }
        }

        /**
         * Clamps a root-space point into the leaf's bounds, then moves it into the leaf's layout
         * coordinates by subtracting the leaf's root position.
         */
        fun SelectionLeaf.clampPositionToBounds(point: Offset): Offset {
            val x = point.x.coerceIn(bounds.left, bounds.right)
            val y = point.y.coerceIn(bounds.top, bounds.bottom)
            return Offset(x, y) - position
        }
    }
}
