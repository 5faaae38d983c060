/*
 * Click callback that, by mode, either adds a home widget of a given style or toggles a file id in
 * a capped selection held in Compose state.
 */
package com.bravador.ai.homewidget

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.tabbitspace.BravadorSpaceSelection

class FileSelectionCallback(
    private val context: Context,
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        // Mode 0 expects a HomeWidgetStyle; any other mode expects a String file id and a
        // BravadorSpaceSelection in state.
        when (mode) {
            0 -> {
                val style = p1 as HomeWidgetStyle
                // A failed add sets state to true; a successful one leaves state untouched.
                if (!HomeWidgetHelper.widgetAdd(context, style)) {
                    state.value = true
                }
            }
            else -> {
                val id = p1 as String
                val holder = state.value as BravadorSpaceSelection
                val ids = holder.ids
                // Toggle: an id already present is removed, and a new id is added only while fewer
                // than 20 are selected, so a 21st id is refused.
                var next = if (ids.contains(id)) {
                    holder.withIds(ids - id)
                } else if (ids.size < 20) {
                    holder.withIds(ids + id)
                } else {
                    holder
                }
                // When the cap keeps the holder unchanged, next equals the current value and the
                // limit toast is shown.
                if (next == state.value) {
                    Toast.makeText(context, "每次最多选择 %d 个文件".format(20), Toast.LENGTH_SHORT).show()
                }
                state.value = next
            }
        }
        return Unit
    }
}
