package com.bravador.ai.homewidget

import kotlinx.serialization.Serializable

/** The usage a quota widget shows, as fetched for one user and kept in files/home_widget/usage.json. */
@Serializable
data class HomeWidgetSnapshot(
    val fetchedAtMillis: Long,
    val memberLevel: String? = null,
    val usedPercentage: Double? = null,
    val resetText: String = "",
    val resetAtMillis: Long? = null,
    val resetCouponCount: Int? = null,
)
