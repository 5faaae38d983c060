/*
 * Describes one savings entry for kotlinx.serialization. SerialName maps snake_case keys onto
 * camelCase properties. Every field with a default may be missing from the input, while id, title,
 * description, enabled and action must be present.
 */
package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavingsItem(
    val id: String,
    val title: String,
    val description: String,
    @SerialName("icon_url")
    val iconUrl: String? = null,
    val badge: String? = null,
    val enabled: Boolean,
    val action: SavingsAction,
    @SerialName("icon_text")
    val iconText: String = "",
    @SerialName("icon_background_color")
    val iconBackgroundColor: String = "",
    @SerialName("icon_text_color")
    val iconTextColor: String = "",
    @SerialName("row_title")
    val rowTitle: String? = null,
    @SerialName("tap_behavior")
    val tapBehavior: String? = null,
    val platforms: List<String> = emptyList(),
    @SerialName("asset_name")
    val assetName: String = "",
)
