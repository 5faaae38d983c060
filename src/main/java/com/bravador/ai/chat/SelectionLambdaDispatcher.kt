/*
 * Acts as one of five single-argument callbacks over a SelectionGroup, chosen by kind. Kind 0
 * looks up the word range at a point. Kinds 1–3 are keyed by selectable id: they keep anchorsById
 * in step and bump the group's counter through updateCounter. Any other kind tests a map entry's
 * TextRange for overlap with the current selectionRange.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.TextRange

class SelectionLambdaDispatcher(
    val manager: SelectionGroup,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val point = p0 as Offset
                return manager.getWordRangeAt(point, null)
            }
            1 -> {
                val id = p0 as Long
                if (manager.isSelectableInRange(id)) {
                    // Bounds are taken only while the selectable's layout coordinates are
                    // attached. A missing entry or a detached layout leaves both anchorsById and
                    // the counter untouched.
                    val bounds = manager.registrar.selectableMap[id]
                        ?.layoutCoordinates
                        ?.takeIf { it.isAttached }
                        ?.let { coordinates ->
                            val rect = coordinates.boundsInRoot()
                            SelectableBounds(coordinates.positionInRoot(), rect)
                        }
                    // put returns the previous value, so the counter rises only when the stored
                    // bounds actually change. Storing bounds equal to the old ones leaves the
                    // counter alone.
                    if (bounds != null && manager.anchorsById.put(id, bounds) != bounds) {
                        manager.updateCounter(manager.counter.intValue + 1)
                    }
                }
                return Unit
            }
            2 -> {
                val id = p0 as Long
                if (manager.isSelectableInRange(id)) {
                    manager.updateCounter(manager.counter.intValue + 1)
                }
                return Unit
            }
            3 -> {
                val id = p0 as Long
                if (manager.isSelectableInRange(id)) {
                    manager.updateCounter(manager.counter.intValue + 1)
                }
                // Removal from the three maps happens whether or not the id is in range; only the
                // counter bump depends on isSelectableInRange.
                manager.anchorsById.remove(id)
                manager.registrarById.remove(id)
                manager.contextById.remove(id)
                return Unit
            }
            else -> {
                val entry = p0 as Map.Entry<*, *>
                val range = entry.value as TextRange
                // Strict comparisons mean touching ranges do not overlap. For an entry of 2..5
                // against a selection of 5..8, 2 < 8 is true but 5 > 5 is false, so the result is
                // false.
                return range.min < manager.selectionRange.max && range.max > manager.selectionRange.min
            }
        }
    }
}
