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
) {
    /** Good for nearby deals at [nowEpochSeconds] (like the fix's time, in seconds): a precise fix at most 300 s old. */
    fun isValidAt(nowEpochSeconds: Double): Boolean = isPrecise && nowEpochSeconds - fixedAtEpochSeconds in 0.0..300.0
}
