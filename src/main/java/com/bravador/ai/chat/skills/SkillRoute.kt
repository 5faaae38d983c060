/*
 * Holds an optional share value and a managed flag, and prints both.
 */
package com.bravador.ai.chat.skills

internal data class SkillRoute(
    val share: String?,
    val managed: Boolean,
) {
    override fun toString(): String = "Route(share=$share, managed=$managed)"
}
