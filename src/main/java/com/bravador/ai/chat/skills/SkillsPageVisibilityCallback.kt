/*
 * The variant picks the action. Variant 0 runs rememberSkillsPageVisibilityOnDispose and ignores
 * the argument. Any other variant needs a non-null Boolean argument for setVisibility, or the cast
 * throws.
 */
package com.bravador.ai.chat.skills

class SkillsPageVisibilityCallback(
    val visibilityState: SkillsPageVisibilityState,
    val variant: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                rememberSkillsPageVisibilityOnDispose(visibilityState)
            }

            else -> visibilityState.setVisibility(p1 as Boolean)
        }
    }
}
