/*
 * Gets one current device location and turns it into a ShoppingLocationReading with city, region
 * and district names. locate first checks permission and that location is switched on. It then
 * asks every usable provider for a fix at once and takes the first one that arrives. That fix is
 * reverse-geocoded, through the listener API on Android 13 and later or through a blocking call on
 * the shared single-thread executor on older versions. A missing provider, a missing fix and a
 * missing address all end in IllegalStateException("Unavailable").
 */
package com.bravador.ai.shopping

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ShoppingNativeLocationService(
    context: Context,
) : ShoppingPayloadMarker {
    /**
     * The application context serves the permission checks, the system service lookup, the main
     * executor and the Geocoder.
     */
    private val appContext = context.applicationContext
    /**
     * One worker thread and a LinkedBlockingQueue: a submit made while a lookup is still
     * running is queued and runs once the earlier lookup ends.
     */
    internal val executor = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        GeocoderThreadFactory(),
    )

    /**
     * Coarse permission alone is enough to locate. Fine permission only adds GPS and the isPrecise
     * flag.
     */
    fun hasLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
            hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    internal fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(appContext, permission) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Throws ShoppingLocationDenied without permission. Otherwise it throws IllegalStateException
     * when no fix or no address can be found.
     */
    suspend fun locate(): ShoppingLocationReading {
        if (!hasLocationPermission()) {
            throw ShoppingLocationDenied()
        }
        val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: throw IllegalStateException("Unavailable")
        if (!LocationManagerCompat.isLocationEnabled(manager)) {
            throw IllegalStateException("Unavailable")
        }
        val fineAllowed = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // Providers keep the order fused, network, GPS, and each must exist and be enabled. GPS is
        // dropped without fine permission: with coarse only and network plus GPS enabled, the list
        // is [network].
        val providers = listOf(
            LocationManager.FUSED_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER,
        ).filter { provider ->
            provider in manager.allProviders &&
                manager.isProviderEnabled(provider) &&
                (fineAllowed || provider != LocationManager.GPS_PROVIDER)
        }
        if (providers.isEmpty()) {
            throw IllegalStateException("Unavailable")
        }
        // Every usable provider is queried at once; the first fix resumes the coroutine.
        val location = suspendCancellableCoroutine<Location> { continuation ->
            val signals = providers.map { CancellationSignal() }
            // Cancelling the caller cancels every provider request still in flight.
            continuation.invokeOnCancellation { signals.forEach(CancellationSignal::cancel) }
            // Counts the providers that have not answered yet, so a failure is reported only after
            // the last one.
            var remaining = providers.size
            providers.zip(signals).forEach { (provider, signal) ->
                try {
                    LocationManagerCompat.getCurrentLocation(
                        manager,
                        provider,
                        signal,
                        ContextCompat.getMainExecutor(appContext),
                    ) { result ->
                        remaining -= 1
                        if (result != null) {
                            // The first non-null fix cancels the other requests. The isActive
                            // check keeps any later callback from resuming a second time.
                            signals.forEach(CancellationSignal::cancel)
                            if (continuation.isActive) {
                                continuation.resume(result)
                            }
                        } else if (remaining == 0 && continuation.isActive) {
                            // Reached only when every provider answered null. For example, with
                            // [fused, network], fused gives null (1 left) and then network gives
                            // null (0 left).
                            continuation.resumeWithException(IllegalStateException("Unavailable"))
                        }
                    }
                } catch (error: Exception) {
                    // A provider whose request throws counts as answered. Its exception becomes
                    // the failure only if it is the last to answer.
                    remaining -= 1
                    if (remaining == 0 && continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                }
            }
        }
        // Without a Geocoder the address is null, and the elvis below throws, so locate fails even
        // after a good fix.
        val address = if (!Geocoder.isPresent()) {
            null
        } else {
            // Asks for one result, with place names in the simplified Chinese locale.
            val geocoder = Geocoder(appContext, Locale.SIMPLIFIED_CHINESE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the non-blocking overload is used, and
                // GeocodeContinuationListener resumes the coroutine.
                suspendCancellableCoroutine<Address?> { continuation ->
                    geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1,
                        GeocodeContinuationListener(continuation),
                    )
                }
            } else {
                // The blocking geocoder call runs on the single-thread executor.
                suspendCancellableCoroutine<Address?> { continuation ->
                    val future = executor.submit {
                        // A failed lookup resumes with no address.
                        val found = runCatching { geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() }
                        // A thrown lookup and an empty list both resume with null. Skipping the
                        // resume once cancelled avoids resuming a dead continuation.
                        if (continuation.isActive) continuation.resume(found.getOrNull())
                    }
                    // cancel(true) drops a queued lookup or interrupts one that is running.
                    continuation.invokeOnCancellation { future.cancel(true) }
                }
            }
        } ?: throw IllegalStateException("Unavailable")
        return ShoppingLocationReading(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracyM = location.accuracy.toDouble(),
            fixedAtEpochSeconds = location.time.toDouble() / 1000.0,
            isPrecise = fineAllowed && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION),
            city = address.locality,
            region = address.adminArea,
            districtOrCounty = address.subAdminArea,
        )
    }
}
