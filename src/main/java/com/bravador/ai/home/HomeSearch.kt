/*
 * Supplies the stateless helpers behind the home screen's browser and search: building and
 * re-selecting tab state, reading and deduplicating search history, turning a suggestion response
 * into suggestions, matching local results from history and open tabs, choosing a viewport size,
 * and building chat session list items. History entries pass through normalizeRawInput, so a
 * search URL collapses to its query and other valid URLs are left out. The deduplication steps
 * compare case-insensitively and keep the first occurrence. Local results and remote suggestions
 * meet in mergeSuggestions, which drops any suggestion already covered by the typed query or by a
 * local result.
 */
package com.bravador.ai.home

import androidx.compose.runtime.saveable.Saver
import com.bravador.ai.analytics.ClientIdValidator
import com.bravador.ai.chat.ChatSession
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray

/**
 * Delegates to the saver held by ApiRequest, so the saved form of browser state is whatever that
 * saver writes.
 */
internal fun createSaver(): Saver<HomeWebBrowserState, *> = ApiRequest.stateSaver

internal fun newTab(id: String): HomeWebBrowserState = HomeWebBrowserState(
    selectedTabId = id,
    tabs = listOf(HomeWebBrowserTab(id = id)),
    isManagingTabs = false
)

internal fun isHttpsUrl(value: String): Boolean = runCatching {
    val uri = URI(value)
    uri.scheme == "https" && !uri.host.isNullOrBlank()
}.getOrDefault(false)

internal fun resolveSelectedTab(
    selectedTabId: String?,
    tabs: List<HomeWebBrowserTab>,
    isDesktopMode: Boolean
): HomeWebBrowserState {
    // An empty list becomes one default tab, so the selected id below is never null for lack of
    // tabs.
    val safeTabs = tabs.ifEmpty { listOf(HomeWebBrowserTab()) }
    // New tabs move to the front and keep their relative order; the other tabs keep theirs too.
    val reordered = safeTabs.filter { it.isNewTab } + safeTabs.filterNot { it.isNewTab }
    // An unknown or null id falls back to the first tab after reordering; for example, tabs [A,
    // new B] with id "X" select B.
    val selected = selectedTabId?.takeIf { id -> reordered.any { it.id == id } }
        ?: reordered.firstOrNull()?.id
    return HomeWebBrowserState(reordered, selected, isDesktopMode)
}

internal fun parseSearchHistory(raw: String?): List<String> {
    if (raw.isNullOrBlank()) return emptyList()
    return try {
        // Malformed JSON, or JSON that does not decode as a list of strings, gives an empty
        // history rather than an error.
        Json.decodeFromString(ListSerializer(String.serializer()), raw).removeDuplicates()
    } catch (_: SerializationException) {
        emptyList()
    } catch (_: IllegalArgumentException) {
        emptyList()
    }
}

// Normalizes every entry and keeps the first of entries that differ only in case.
private fun List<String>.removeDuplicates(): List<String> {
    val entries = mapNotNull { normalizeRawInput(it) }
    val seen = mutableListOf<String>()
    for (entry in entries) {
        // Comparing with every kept entry keeps the earliest spelling, so ["Cats", "cats"] becomes
        // ["Cats"].
        if (seen.none { it.equals(entry, ignoreCase = true) }) seen += entry
    }
    return seen
}

internal val String.urlDecoded: String?
    get() = runCatching { URLDecoder.decode(this, StandardCharsets.UTF_8.name()) }.getOrNull()

internal fun addToHistory(
    rawInput: String,
    history: List<String>
): List<String> {
    // Input that normalizes to null, being blank or a non-search URL, leaves the history
    // unchanged.
    val entry = normalizeRawInput(rawInput) ?: return history
    // Removing case-insensitive matches before appending moves a repeated search to the end; ["a",
    // "B"] plus "b" gives ["a", "b"].
    val filtered = history.filterNot { it.equals(entry, ignoreCase = true) }
    return filtered + listOf(entry)
}

internal fun filterHistory(rawInput: String, history: List<String>): List<String> {
    // Without usable input the whole deduplicated history is returned; otherwise the entry equal
    // to the input is left out.
    val key = normalizeRawInput(rawInput) ?: return history.removeDuplicates()
    return history.removeDuplicates().filterNot { it.equals(key, ignoreCase = true) }
}

internal fun buildBingSuggestions(responseBody: String, query: String): List<HomeWebBrowserSearchSuggestion> {
    // Expects a top-level array whose second element is an array of strings; any other shape gives
    // no suggestions.
    val arr = runCatching { Json.parseToJsonElement(responseBody).jsonArray }.getOrNull()
        ?: return emptyList()
    val items = (arr.getOrNull(1) as? JsonArray)
        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        ?: return emptyList()
    val trimmed = query.trim().lowercase(Locale.ROOT)
    val seen = mutableSetOf<String>()
    val result = mutableListOf<HomeWebBrowserSearchSuggestion>()
    for (item in items) {
        val value = item.trim()
        if (value.isEmpty()) continue
        val key = value.lowercase(Locale.ROOT)
        // Drops the suggestion equal to the typed query and later case-insensitive repeats. The id
        // joins the position and the lowercased key.
        if (key == trimmed || !seen.add(key)) continue
        result += HomeWebBrowserSearchSuggestion(id = "bing-${result.size}-$key", query = value)
        // At most eight suggestions are kept.
        if (result.size >= 8) break
    }
    return result
}

internal fun buildLocalSearchResults(
    query: String,
    tabs: List<HomeWebBrowserTab>,
    searchHistory: List<String>
): List<HomeWebBrowserLocalSearchResult> {
    val term = query.trim().lowercase(Locale.ROOT)
    val seen = mutableSetOf<String>()
    val results = mutableListOf<HomeWebBrowserLocalSearchResult>()

    // Adds the entry when it matches the term and its lowercased title was not seen yet.
    fun addIfFresh(
        id: String,
        title: String,
        source: HomeWebBrowserLocalSearchResultSource
    ) {
        // A blank term matches every title.
        if (term.isNotBlank() && !title.lowercase(Locale.ROOT).contains(term)) return
        val key = title.lowercase(Locale.ROOT)
        if (!seen.add(key)) return
        results += HomeWebBrowserLocalSearchResult(id = id, query = title, source = source)
    }

    // History is added before tabs, so a title present in both appears once, as a history result.
    searchHistory.forEachIndexed { index, title ->
        addIfFresh(
            id = "history-$index-${title.hashCode()}",
            title = title,
            source = HomeWebBrowserLocalSearchResultSource.SearchHistory
        )
    }

    // Tabs are walked from last to first. Tabs without a URL, or whose URL yields no search query,
    // are skipped.
    tabs.asReversed().forEachIndexed { _, tab ->
        val tabUrl = tab.url ?: return@forEachIndexed
        val fallbackQuery = BrowserUtils.extractSearchQuery(tabUrl) ?: return@forEachIndexed
        addIfFresh(
            id = tab.id,
            title = fallbackQuery,
            source = HomeWebBrowserLocalSearchResultSource.Tab
        )
    }

    return results
}

internal fun chooseViewport(
    forceLargeLayout: Boolean,
    contentWidthPx: Float,
    contentHeightPx: Float,
    hostWidthPx: Float,
    hostHeightPx: Float,
    fallbackLayoutWidthPx: Int,
    fallbackLayoutHeightPx: Int,
    fallbackScreenWidthPx: Float,
    fallbackScreenHeightPx: Float
): HomeWebBrowserViewportSize {
    val contentFrame = makeViewportSize(contentWidthPx, contentHeightPx, HomeWebBrowserViewportSizeSource.ContentFrame)
    val hostFrame = makeViewportSize(hostWidthPx, hostHeightPx, HomeWebBrowserViewportSizeSource.HostFrame)
    val layoutFrame = makeViewportSize(
        fallbackLayoutWidthPx.toFloat(),
        fallbackLayoutHeightPx.toFloat(),
        HomeWebBrowserViewportSizeSource.ComposeView
    )
    val screenFrame = makeViewportSize(fallbackScreenWidthPx, fallbackScreenHeightPx, HomeWebBrowserViewportSizeSource.Configuration)
    // Forcing the large layout prefers the content frame; otherwise the host frame comes first,
    // then the layout size, then the content frame. The screen size and then a zero Unavailable
    // size are the last resorts. For example, a 0x0 host with a 1080x2000 layout gives a
    // ComposeView size.
    val resolved = if (forceLargeLayout) {
        contentFrame ?: hostFrame ?: layoutFrame ?: contentFrame
    } else {
        hostFrame ?: layoutFrame ?: contentFrame
    }
    return resolved
        ?: screenFrame
        ?: HomeWebBrowserViewportSize(0f, 0f, HomeWebBrowserViewportSizeSource.Unavailable)
}

private fun makeViewportSize(
    width: Float,
    height: Float,
    source: HomeWebBrowserViewportSizeSource
): HomeWebBrowserViewportSize? {
    // NaN, infinite, zero and negative sizes count as unavailable.
    if (!width.isFinite() || !height.isFinite() || width <= 0f || height <= 0f) return null
    return HomeWebBrowserViewportSize(widthPx = width, heightPx = height, source = source)
}

// Returns the search query of a search URL, the input itself when it is not a URL, or null.
internal fun normalizeRawInput(rawInput: String): String? {
    val input = rawInput.trim()
    if (input.isBlank()) return null
    val searchTerm = BrowserUtils.extractSearchQuery(input)
    if (searchTerm != null) return searchTerm
    // Text that is not a valid URL is kept as typed, trimmed; a valid URL that is not a search
    // gives null.
    return if (BrowserUtils.run { input.toUrlIfValid() } == null) input else null
}

internal fun studentUrl(): String? = runCatching {
    val uri = URI("https://web.example".trim())
    // Only http or https with a host and no user info passes; anything else makes require throw
    // and the result null.
    require(uri.scheme?.lowercase(Locale.ROOT) in setOf("http", "https") && !uri.host.isNullOrBlank() && uri.userInfo == null)
    // Rebuilds the URL with the path "/student" and no query or fragment.
    URI(uri.scheme, uri.userInfo, uri.host, uri.port, "/student", null, null).toString()
}.getOrNull()

internal fun buildSessionItems(sessions: List<ChatSession>): List<HomeSearchResult> {
    val results = mutableListOf<HomeSearchResult>()
    // Sessions with a blank id produce no item.
    for (session in sessions.filterNot { it.id.isBlank() }) {
        // A blank title is replaced by a fixed default, and the copied session carries that title
        // too.
        val title = session.title.ifBlank { "新对话" }
        val normalized = session.copy(title = title)
        val date = IsoDateParser.parseIsoDate(session.updatedAt)
        // An unparseable update time leaves the meta empty; otherwise it shows month/day in the
        // device's default time zone.
        val updatedAt = if (date == null) {
            ""
        } else {
            SimpleDateFormat("MM/dd", Locale.US).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        }
        results += HomeSearchResult(
            session = normalized,
            title = title,
            meta = updatedAt
        )
    }
    return results
}

internal fun toNormalizedKey(value: String): String = value.trim().lowercase(Locale.ROOT)

internal fun removeHiddenResults(
    hiddenQueries: Collection<String>,
    results: List<HomeWebBrowserLocalSearchResult>
): List<HomeWebBrowserLocalSearchResult> {
    // Blank hidden entries are ignored, and both sides are trimmed and lowercased before
    // comparing.
    val hiddenKeys = hiddenQueries
        .asSequence()
        .map(::toNormalizedKey)
        .filter { it.isNotBlank() }
        .toSet()
    if (hiddenKeys.isEmpty()) return results
    return results.filterNot { toNormalizedKey(it.query) in hiddenKeys }
}

internal fun findMatchingHiddenQueries(
    hiddenQueries: Collection<String>,
    results: List<HomeWebBrowserLocalSearchResult>
): Set<String> {
    val resultKeys = results.asSequence().map { toNormalizedKey(it.query) }.toSet()
    // Returns the hidden strings as given, not their normalized keys, in input order.
    return hiddenQueries
        .filterTo(linkedSetOf()) { toNormalizedKey(it) in resultKeys }
}

internal fun mergeSuggestions(
    query: String,
    suggestions: List<HomeWebBrowserSearchSuggestion>,
    localResults: List<HomeWebBrowserLocalSearchResult>
): List<HomeWebBrowserSearchSuggestion> {
    val seen = mutableSetOf<String>()
    val term = query.trim().lowercase(Locale.ROOT)
    // Seeding the seen set makes suggestions equal to the query or to a local result's title drop
    // out. Repeats within the suggestions also drop, and the first is kept.
    if (term.isNotBlank()) seen += term
    for (result in localResults) seen += result.query.lowercase(Locale.ROOT)
    val merged = mutableListOf<HomeWebBrowserSearchSuggestion>()
    for (suggestion in suggestions) {
        if (seen.add(suggestion.query.lowercase(Locale.ROOT))) {
            merged += suggestion
        }
    }
    return merged
}
