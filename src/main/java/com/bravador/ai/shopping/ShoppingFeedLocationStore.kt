/*
 * Holds the feed's city and location state in a state flow that starts from saved preferences, and
 * writes each accepted place back to those preferences. load starts a single city-list fetch.
 * select, refresh and recheckDistance all go through accept, which reorders the recent ids, saves
 * them and calls onLocationAccepted only when the place actually changed. requestGeneration works
 * as a token: cancelPermissionRequest increases it, so permission results that carry an older
 * generation are ignored. destroy belongs at the end of the store's life: it cancels its jobs,
 * clears the callback and shuts down the executor, and the destroyed flag turns later load,
 * permissionResult and select calls into no-ops.
 */
package com.bravador.ai.shopping

import com.bravador.ai.review.AppReviewStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Limit on recent city ids, applied both in state and in the comma-joined preference string.
 */
private const val shoppingFeedRecentCitiesLimit = 6

internal class ShoppingFeedLocationStore(
    internal val executors: ShoppingNativeLocationService,
    internal val cityStore: AppReviewStore,
    private val scope: CoroutineScope,
) {
    private var loadJob: Job? = null
    private var acceptJob: Job? = null
    private var permissionJob: Job? = null
    internal var loadPending = false
    // Bumped on every cancel so that stale permission results are ignored.
    internal var requestGeneration = 0
    /**
     * showError sets this when an error arrives while loadPending is true.
     */
    internal var refreshQueued = false
    internal var destroyed = false
    /**
     * Current time in fractional epoch seconds, so 1500 ms gives 1.5; recheckDistance passes it to
     * isValidAt.
     */
    internal val timeProvider: () -> Double = { System.currentTimeMillis() / 1000.0 }
    /**
     * accept calls this only when the place differs from the current one; destroy resets it to a
     * no-op.
     */
    var onLocationAccepted: (ShoppingFeedPlace) -> Unit = { _ -> }
    /**
     * Recent ids come from the comma-split preference with blank entries dropped and capped at
     * six, so "a,,b" gives [a, b] and a missing value gives an empty list; isUsingCachedCity is
     * true when a city id is stored but loadMeituanCity returns null.
     */
    internal val mutableState = MutableStateFlow(ShoppingFeedLocationState(
        recentIds = (cityStore.prefs.getString("shopping.feed.meituan.recent.v1", null)
            ?.split(',')
            ?.filterNot { it.isBlank() }
            ?.take(shoppingFeedRecentCitiesLimit) ?: emptyList()).take(shoppingFeedRecentCitiesLimit),
        place = cityStore.loadMeituanCity()?.let(::ShoppingFeedPlace),
        isUsingCachedCity = cityStore.prefs.getString("shopping.feed.meituan.city.v1", null) != null &&
            cityStore.loadMeituanCity() == null,
    ))
    val state = mutableState

    fun load(
        api: ProductSearchApi,
        accessToken: () -> String?,
        onAuthRequired: () -> Unit,
    ) {
        // Runs at most once: it is skipped after destroy, while a load is in progress, and once
        // cities are present.
        if (destroyed || state.value.isLoading || state.value.cities.isNotEmpty()) return
        mutableState.value = state.value.copy(isLoading = true, message = null)
        loadJob = scope.launch { loadCities(api, accessToken, onAuthRequired) }
    }

    fun permissionResult(generation: Int, granted: Boolean) {
        // Ignores results from an older request generation, results that arrive after locating has
        // stopped, and results that come while a retry job is already running.
        if (destroyed || generation != requestGeneration || !state.value.isLocating || permissionJob != null) return
        if (!granted) {
            showError("定位未开启，请在设置中允许定位，或手动选择城市", needsSettings = true)
            return
        }
        permissionJob = scope.launch {
            try {
                permissionResultRetry(generation)
            } finally {
                // Only the current generation clears the slot; after a cancel, permissionJob is
                // already null or belongs to a newer request.
                if (generation == requestGeneration) permissionJob = null
            }
        }
    }

    fun select(city: ShoppingFeedCity) {
        // Only cities that appear in the loaded list can be selected.
        if (destroyed || city !in state.value.cities) return
        cancelPermissionRequest()
        mutableState.value = state.value.copy(message = null, needsSettings = false)
        accept(ShoppingFeedPlace(city))
    }

    fun showError(message: String?, needsSettings: Boolean) {
        if (loadPending) refreshQueued = true
        mutableState.value = state.value.copy(
            isLocating = false,
            message = message,
            needsSettings = needsSettings,
        )
    }

    fun recheckDistance() {
        val place = state.value.place ?: return
        val reading = place.reading ?: return
        // Drops a reading that is no longer valid now, which keeps the city but switches
        // requestParams to city mode.
        if (!reading.isValidAt(timeProvider())) accept(place.copy(reading = null))
    }

    fun refresh() {
        cancelPermissionRequest()
        // Re-accepts only a place that has a reading, with the reading removed; a city-only place
        // is left unchanged.
        state.value.place?.takeIf { it.reading != null }?.let { accept(it.copy(reading = null)) }
    }

    fun cancelPermissionRequest() {
        // Makes any in-flight permission result stale, because permissionResult compares its
        // generation with this counter.
        requestGeneration += 1
        permissionJob?.cancel()
        permissionJob = null
        mutableState.value = state.value.copy(isLocating = false)
    }

    fun destroy() {
        // refresh runs while the callback is still set, so removing a reading still notifies
        // onLocationAccepted before the callback is cleared.
        refresh()
        destroyed = true
        onLocationAccepted = { _ -> }
        loadJob?.cancel()
        acceptJob?.cancel()
        // shutdownNow also interrupts tasks still running on the location executor.
        executors.executor.shutdownNow()
    }

    fun accept(place: ShoppingFeedPlace) {
        acceptJob?.cancel()
        acceptJob = null
        // Moves the chosen id to the front and drops its duplicate, so choosing c with [a, c, b]
        // gives [c, a, b], then caps the list at six.
        val recentIds = (listOf(place.city.id) + state.value.recentIds.filterNot { it == place.city.id })
            .take(shoppingFeedRecentCitiesLimit)
        // Checked before the state update; an equal place, meaning the same city and reading, does
        // not trigger the callback.
        val cityChanged = state.value.place != place
        mutableState.value = state.value.copy(place = place, recentIds = recentIds)
        cityStore.prefs.edit()
            .putString("shopping.feed.meituan.city.v1", place.city.id)
            .putString(
                "shopping.feed.meituan.recent.v1",
                recentIds.take(shoppingFeedRecentCitiesLimit).joinToString(","),
            )
            .apply()
        cityStore.prefs.edit()
            .putString("shopping.feed.meituan.city.v1.name", place.city.name)
            .putString("shopping.feed.meituan.city.v1.province", place.city.province)
            .putString("shopping.feed.meituan.city.v1.origin", "https://web.shop.example")
            .apply()
        // Only a place with a reading starts delayedCitySelection; the earlier job was cancelled
        // at the top, so at most one runs.
        place.reading?.let { reading ->
            acceptJob = scope.launch {
                delayedCitySelection(reading, place)
            }
        }
        if (cityChanged) onLocationAccepted(place)
    }

}
