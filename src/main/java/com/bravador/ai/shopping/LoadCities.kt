/*
 * Fetches the city catalog with the current token and clears loading, then either reports failure
 * (signalling auth on 401) or stores the cities, prunes recent ids and reselects the remembered
 * city.
 */
package com.bravador.ai.shopping

internal suspend fun ShoppingFeedLocationStore.loadCities(
    api: ProductSearchApi,
    accessToken: () -> String?,
    onAuthRequired: () -> Unit
) {
    val result = api.feedCities(accessToken())
    // A store destroyed while the request was in flight must get no state update.
    if (destroyed) {
        return
    }
    mutableState.value = state.value.copy(isLoading = false)
    val catalog = result.value as? ShoppingFeedCityCatalog
    if (catalog == null) {
        mutableState.value = state.value.copy(message = "\u57ce\u5e02\u5217\u8868\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
        if (result.statusCode == 401) {
            onAuthRequired()
        }
        return
    }
    val cities = catalog.cities
    if (!destroyed) {
        mutableState.value = state.value.copy(
            cities = cities,
            recentIds = state.value.recentIds.filter { recent ->
                cities.any { city -> city.id == recent }
            },
            message = null
        )
        // The current place's city wins over the saved preference, and select runs only if that
        // city's id, name or province differs in the new catalog.
        val remembered = state.value.place?.city?.id
            ?: cityStore.prefs.getString("shopping.feed.meituan.city.v1", null)
        cities.firstOrNull { city -> city.id == remembered }?.let { city ->
            val current = state.value.place?.city
            if (current == null || current.id != city.id || current.name != city.name || current.province != city.province) {
                select(city)
            }
        }
    }
}
