/*
 * A serializable savings section holding items, groups and an optional featured item. Its keys are
 * the property names as written, and only id, title and description are required.
 */
package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
data class SavingsSection(
    val id: String,
    val title: String,
    val description: String,
    val shortTitle: String = "",
    val items: List<SavingsItem> = emptyList(),
    val groups: List<SavingsGroup> = emptyList(),
    val featuredItem: SavingsItem? = null,
    val marker: String = "",
    val markerBackgroundColor: String = "",
    val markerTextColor: String = "",
)
