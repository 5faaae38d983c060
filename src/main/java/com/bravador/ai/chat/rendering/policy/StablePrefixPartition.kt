/*
 * Pairs an index named stablePrefixEnd with a tail string, printing as Partition(...).
 */
package com.bravador.ai.chat.rendering.policy

internal data class StablePrefixPartition(
    val stablePrefixEnd: Int,
    val tail: String
) {
    override fun toString(): String = "Partition(stablePrefixEnd=$stablePrefixEnd, tail=$tail)"
}
