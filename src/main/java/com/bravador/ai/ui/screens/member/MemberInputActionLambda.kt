package com.bravador.ai.ui.screens.member

import androidx.compose.ui.focus.FocusManager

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
        // p0 is the tap Offset here; a tap on the backdrop dismisses the sheet.
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit).invoke()
        return Unit
    }
}
