/*
 * Wraps three skill-screen callbacks in one function object. Kind 0 resolves a menu id from a
 * skill list, kind 1 handles search-box focus, and any other kind reports layout bounds. captured
 * is cast to the type its kind expects.
 */
package com.bravador.ai.chat.skills

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.bravador.ai.analyze.PageTracker

/**
 * 技能域 lambda 集合。以 kind 派发。
 */
class MenuSwitchUpdateLambda(
    private val captured: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        // K_MENU_PARENT
        0 -> {
            val sourceId = captured as String
            val list = value as List<*>
            // Returns the id of the first skill whose id or parentId equals sourceId, or null when
            // none match.
            list.find { item ->
                val skill = item as ChatSkillSummary
                skill.id == sourceId || skill.parentId == sourceId
            }?.let { match -> match as ChatSkillSummary }?.id
        }
        // K_SEARCH_BOX_FOCUS
        1 -> {
            val action = captured as () -> Unit
            val focus = value as FocusState
            // Only a focused state records the click and runs action; other states do nothing.
            if (focus.isFocused) {
                PageTracker.trackClick("chat.skills.search")
                action()
            }
            Unit
        }
        // K_LAYOUT_BOUNDS
        else -> {
            val callback = captured as (Rect) -> Unit
            val coordinates = value as LayoutCoordinates
            callback(coordinates.boundsInRoot())
            Unit
        }
    }
}
