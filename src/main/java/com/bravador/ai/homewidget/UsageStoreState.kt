/*
 * Stored widget state: the bound user id plus an optional snapshot, null by default; toString
 * labels it State.
 */
package com.bravador.ai.homewidget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bravador.ai.homewidget.HomeWidgetUsageStore.State")
data class UsageStoreState(
    val userId: String,
    val snapshot: HomeWidgetSnapshot? = null,
) {
    override fun toString(): String = "State(userId=$userId, snapshot=$snapshot)"
}
