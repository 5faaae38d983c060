package com.bravador.ai

/** A callback that the caller passes where it has nothing to do: kind 1 does nothing. */
class DefaultAction(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
