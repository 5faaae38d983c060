/*
 * Packs a deferred UI action into a no-argument function object, where kind selects which of two
 * actions invoke runs on target.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusManager

internal class MemberScreenAction(
    private val target: Any,
    private val kind: Int,
) : () -> Any {

    /**
     * Kind 0 requires a MemberUsageHubTab and returns fresh state holding it. Any other kind
     * requires a FocusManager, force-clears focus and returns Unit. A mismatched target throws
     * ClassCastException.
     */
    override fun invoke(): Any = when (kind) {
        TAB_KIND -> mutableStateOf(target as MemberUsageHubTab)
        else -> (target as FocusManager).clearFocus(true)
    }

    private companion object {
        const val TAB_KIND: Int = 0
    }
}
