package com.bravador.ai.savings;

/**
 * Companion providing the generated serializer.
 */
public final class SavingsConfigSerializer {

	/**
	 * Returns serializer for this type.
	 */
	public final kotlinx.serialization.KSerializer serializer() {
		// Returns the same shared instance on every call; none is built here.
		return SavingsConfig.Companion.serializer();
	}
}
