/*
 * Holds the savings page configuration read through kotlinx.serialization: schema version,
 * revision, page and sections are required, while quick item ids, footer and availability default
 * to empty.
 */
package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
data class SavingsConfig(
    val schemaVersion: Int,
    val revision: String,
    val page: SavingsPage,
    val sections: List<SavingsSection>,
    val quickItemIds: List<String> = emptyList(),
    val footer: String = "",
    val availability: Map<String, String> = emptyMap(),
)
