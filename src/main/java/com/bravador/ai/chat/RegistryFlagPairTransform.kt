/*
 * Pairs two booleans in their given order, for use as a combine transform.
 */
package com.bravador.ai.chat

class RegistryFlagPairTransform {
    suspend operator fun invoke(first: Boolean, second: Boolean): Pair<Boolean, Boolean> {
        return Pair(first, second)
    }
}
