/*
 * Adapts a Geocoder listener to a suspended coroutine, resuming it with the first address found,
 * or null when the list is empty or an error is reported.
 */
package com.bravador.ai.shopping

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class GeocodeContinuationListener(
    val continuation: CancellableContinuation<Address?>,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        // The isActive check skips a continuation that is already resumed or cancelled, so a
        // second callback cannot resume it twice.
        if (continuation.isActive) continuation.resume(addresses.firstOrNull())
    }

    override fun onError(errorMessage: String?) {
        if (continuation.isActive) continuation.resume(null)
    }
}
