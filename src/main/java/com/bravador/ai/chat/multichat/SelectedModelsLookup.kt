/*
 * Exposes a map as a one-argument function, where an absent key yields null.
 */
package com.bravador.ai.chat.multichat

private class SelectedModelsLookup(
    private val map: Map<String, List<String>>,
) : (String) -> List<String>? {
    override fun invoke(p0: String): List<String>? = map[p0]
}
