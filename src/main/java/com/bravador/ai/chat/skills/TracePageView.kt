/*
 * Reports a page view: the tab-specific key while the route is idle, and the detail key otherwise.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker

private suspend fun tracePageView(
    route: MutableState<ChatSkillCallback>,
    tab: MutableState<ChatSkillsPrimaryTab>,
) {
    val page =
        if (route.value == ChatSkillsIdleState) {
            "chat.skills.${tab.value.name.lowercase()}"
        } else {
            "chat.skills.detail"
        }
    PageTracker.pushPage("skills", page, page)
}
