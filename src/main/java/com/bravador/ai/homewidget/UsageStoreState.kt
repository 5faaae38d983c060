package com.bravador.ai.homewidget

import kotlinx.serialization.Serializable

@Serializable(with = StateSerializer::class)
internal data class UsageStoreState(
    val userId: String,
    val snapshot: HomeWidgetSnapshot? = null,
) {
    /**
     * Uses the name State, matching the serial name in the descriptor.
     */
    override fun toString(): String = "State(userId=$userId, snapshot=$snapshot)"
}
