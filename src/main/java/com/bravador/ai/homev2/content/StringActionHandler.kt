/*
 * Joins two callbacks into one string callback: each call runs onAction, then onString with the
 * value, whatever mode holds.
 */
package com.bravador.ai.homev2.content

class StringActionHandler(
    private val onAction: () -> Unit,
    private val onString: (String) -> Unit,
    private val mode: Int,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        when (mode) {
            0 -> {
                onAction()
                onString(p1)
            }
            else -> {
                onAction()
                onString(p1)
            }
        }
    }
}
