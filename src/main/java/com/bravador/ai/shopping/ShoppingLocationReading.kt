package com.bravador.ai.shopping

/** A device location fix with its reverse-geocoded place (ShoppingNativeLocationService.locate). */
data class ShoppingLocationReading(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Double,
    val fixedAtEpochSeconds: Double,
    val isPrecise: Boolean,
    val city: String?,
    val region: String?,
    val districtOrCounty: String?,
)
