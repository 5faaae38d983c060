/*
 * Prepares suggestion data for the home input. Local search results from tabs and web history
 * become search-history rows, and a favicon cache that maps URLs through their HTTP host is filled
 * in the background. Helpers reduce URLs to hosts and cache keys, copy one StateFlow into another,
 * and compare colors channel by channel.
 */
package com.bravador.ai.homev2.input

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import android.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.buildLocalSearchResults
import java.net.URI
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** 在后台线程提前构建 favicon 缓存。 */
internal suspend fun prefetchHomeV2Favicons(
    services: HomeServices,
    favicons: HomeV2SearchFaviconCache,
) = withContext(Dispatchers.Default) {
    for (item in services.cachedHistory) {
        // Lets cancellation stop the loop between URLs rather than only at its end.
        ensureActive()
        favicons.resolveFavicon(item.url)
    }
}

/**
 * Never returns normally, because StateFlow collection runs until cancelled; every emitted value
 * is copied into the target.
 */
suspend fun <T> bindHomeV2ComposerModels(source: StateFlow<T>, target: MutableStateFlow<T>) {
    source.collect { models -> target.value = models }
}

fun getHttpHost(url: String?): String? = runCatching {
    val uri = URI(url.orEmpty())
    val scheme = uri.scheme?.lowercase(Locale.ROOT)
    if (scheme !in listOf("http", "https")) {
        return null
    }
    uri.host?.takeIf { it.isNotBlank() }
}.getOrNull()

fun buildCacheKeys(url: String, title: String?): Set<String> {
    return buildSet {
        if (url.isNotBlank()) {
            // A URL that fails to parse adds no url key.
            runCatching {
                val uri = URI(url)
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                val authority = uri.authority?.lowercase(Locale.ROOT)
                val path = uri.path
                val query = uri.query
                val stable = URI(scheme, authority, path, query, null).toString()
                add("url:$stable")
            }
        }
        // A blank title that is not null removes the query key instead of falling back to the
        // query extracted from the URL.
        val query = title ?: BrowserUtils.extractSearchQuery(url)
        if (!query.isNullOrBlank()) {
            add("query:${query.trim().lowercase(Locale.ROOT)}")
        }
    }
}

@Composable
internal fun rememberHomeV2PreparedBrowserSuggestions(services: HomeV2InputServices): HomeV2PreparedBrowserSuggestions {
    val tabs = services.tabs()
    val webHistory = services.webHistory()
    val searchEngine = services.searchEngine()
    val searchSuggestions = remember(tabs, webHistory, searchEngine) {
        buildLocalSearchResults(query = "", tabs = tabs, webHistory = webHistory).map { item ->
            val cleanQuery = item.value.trim()
            // Ids use the trimmed, lowercased value, so "Kotlin " and "kotlin" share an id.
            val id = "suggestion-query:${cleanQuery.lowercase(Locale.ROOT)}"
            val tabMatch = tabs.firstOrNull { it.id == item.id }
            // A result whose id matches an open tab reuses that tab's URL. Otherwise a search URL
            // is built for the selected engine.
            val url = tabMatch?.url ?: BrowserUtils.buildSearchUrl(item.value, searchEngine)
            HomeV2SearchHistoryRow(
                id = id,
                label = item.value,
                url = url,
                query = item.value
            )
        }
    }
    // The cache is created once and is given getHttpHost to map URLs to hosts.
    val faviconCache = remember { HomeV2SearchFaviconCache { url -> getHttpHost(url) } }
    // Prefetching restarts whenever faviconSources changes, and any run in progress is cancelled.
    LaunchedEffect(services.faviconSources, faviconCache) {
        services.prefetchSuggestionFavicons(faviconCache)
    }

    // Readers keep the same instance while the rows and the cache are unchanged.
    return remember(searchSuggestions, faviconCache) {
        HomeV2PreparedBrowserSuggestions(
            searchSuggestions = searchSuggestions,
            faviconCache = faviconCache
        )
    }
}

// Colors count as similar when the summed per-channel difference stays below 60.
fun isSimilarColor(color1: Int, color2: Int): Boolean {
    // For example, (250,10,10) against (230,30,10) differs by 20+20+0=40, so the colors are
    // similar; alpha is ignored.
    val extractedColorDiff = abs(Color.red(color1) - Color.red(color2)) +
            abs(Color.green(color1) - Color.green(color2)) +
            abs(Color.blue(color1) - Color.blue(color2))
    return extractedColorDiff < 60
}
