package com.bravador.ai

/**
 * Clamps a transition enter offset so it is never negative.
 */
internal object NonNegativeEnterOffsetClamp : (Int) -> Int {
    /**
     * -12 becomes 0. Zero and positive offsets are returned unchanged.
     */
    override fun invoke(offset: Int): Int = offset.coerceAtLeast(0)
}
