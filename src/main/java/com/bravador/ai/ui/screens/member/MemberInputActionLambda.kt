package com.bravador.ai.ui.screens.member

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

// kind 0 handles a tap on the sheet backdrop; any other kind clears focus on a keyboard action.
internal class MemberInputActionLambda(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        // Other kinds need a FocusManager target; force = true clears focus even if the focused
        // node would keep it.
        if (kind != 0) {
            (target as FocusManager).clearFocus(force = true)
            return Unit
        }
        // p0 must be the tap Offset here.
        @Suppress("UNCHECKED_CAST")
        return onTapDismiss(
            (target as () -> Unit),
            p0 as Offset,
        )
    }
}
