package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.member.MemberOrderFilter

/** Factory for the initial state values of the member screens, selected by [kind]. */
class MemberStateInitializer(private val kind: Int) : () -> Any? {
    /**
     * Kinds outside 0–5 yield a String state that starts empty.
     */
    override fun invoke() = when (kind) {
        // Evaluates lambda01 and discards it, so this kind yields Unit instead of a state holder.
        0 -> {
            MemberScreenLambdas.lambda01
            Unit
        }
        1 -> mutableStateOf(null)
        2 -> mutableStateOf(false)
        3 -> mutableIntStateOf(0)
        4 -> mutableStateOf(MemberOrderFilter.All)
        5 -> mutableIntStateOf(0)
        else -> mutableStateOf("")
    }
}
