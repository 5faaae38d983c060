package com.bravador.ai.shopping

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's geocoder for the shopping location tests: Robolectric's keeps its answer per Geocoder,
 * and the location service makes its own; this one answers every lookup with [address].
 */
@Implements(Geocoder::class)
class PlaceGeocoder {
    @Implementation
    protected fun __constructor__(context: Context, locale: Locale) = Unit

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) {
        listener.onGeocode(listOfNotNull(address).toMutableList())
    }

    companion object {
        var address: Address? = null

        @JvmStatic
        @Implementation
        protected fun isPresent(): Boolean = true
    }
}

/** A phone in [city] ([province]) with only the coarse location permission granted and a network fix. */
internal fun placeDeviceIn(app: Application, province: String, city: String) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(LocationManager::class.java)
    shadowOf(manager).setLocationEnabled(true)
    shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
        latitude = 31.23; longitude = 121.47; accuracy = 800f; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    PlaceGeocoder.address = Address(Locale.SIMPLIFIED_CHINESE).apply { adminArea = province; locality = city }
}

/** Runs the main looper (the location answers come on it) until [done], for at most 15 s. */
internal fun idleMainUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
