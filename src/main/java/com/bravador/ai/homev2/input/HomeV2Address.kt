/*
 * Pairs an address string, empty by default, with a dirty flag that starts false.
 */
package com.bravador.ai.homev2.input

internal data class HomeV2Address(
    val text: String = "",
    val dirty: Boolean = false
)
