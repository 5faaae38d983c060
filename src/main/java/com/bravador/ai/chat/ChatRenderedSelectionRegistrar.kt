/*
 * Wraps a selection group's registrar so that each subscribed Selectable is first tagged in the
 * group with this wrapper's offset and fragment key, then delegated. All other SelectionRegistrar
 * calls go straight to group.registrar. The suppression gives access to internal Compose selection
 * types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.SelectionRegistrar

internal class ChatRenderedSelectionRegistrar(
    private val group: SelectionGroup,
    private val offset: Int?,
    private val fragmentKey: String?,
) : SelectionRegistrar by group.registrar {
    // 先登记偏移与片段 key 再订阅；带片段 key 的 Selectable 若已在选区范围内，计数加一
    override fun subscribe(selectable: Selectable): Selectable {
        offset?.let { group.offsetsById[selectable.selectableId] = it }
        fragmentKey?.let { group.keysById[selectable.selectableId] = it }
        val registered = group.registrar.subscribe(selectable)
        if (fragmentKey != null && group.isSelectableInRange(selectable.selectableId)) {
            group.setCounter(group.counter.intValue + 1)
        }
        return registered
    }
}
