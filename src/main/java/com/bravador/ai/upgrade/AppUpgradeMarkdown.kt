package com.bravador.ai.upgrade

import i6.t

/**
 * Empty when b is null; each next element is the previous one's e, stopping at the first null.
 */
private fun t.childNodes(): Sequence<t> {
    return generateSequence(b) { it.e }
}

// Pre-order walk over every node below this one.
private fun t.descendants(): Sequence<t> {
    return childNodes().flatMap { child -> sequenceOf(child) + child.descendants() }
}
