/*
 * Immutable selection state holding an active flag and the selected ids; withIds returns a copy
 * that keeps active.
 */
package com.bravador.ai.tabbitspace

data class BravadorSpaceSelection(
    val active: Boolean = false,
    val ids: Set<String> = emptySet()
) {
    fun withIds(ids: Set<String>): BravadorSpaceSelection = copy(ids = ids)
}
