/*
 * Loads and shapes the data behind the home screen's browser suggestion list and draws its rows.
 * Two suspend helpers refresh history and debounced network suggestions into state holders; they
 * clear that state when inactive or on failure and let cancellation propagate.
 * HomeV2BrowserSuggestions holds the state and starts the effects, filters local rows by query and
 * removed keys, and keeps the ten newest history items. HomeV2BrowserSuggestionPanel turns these
 * lists into row models under the history long-press configuration. HomeV2SearchResultRow draws
 * one row, and historyRow adds press handling and bounds tracking to it.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.AppUiUtils
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import com.bravador.ai.ResourceIds
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.themedColor
import com.bravador.ai.chat.ChatComposerContent
import com.bravador.ai.chat.FaviconPlaceholderIcon

/**
 * When inactive, this sets the history to null and returns; otherwise it reloads the excluded keys
 * before fetching. Those keys stay updated even if the history fetch then fails. Any failure other
 * than cancellation leaves null rather than stale items.
 */
internal suspend fun refreshHistory(
    active: Boolean,
    services: HomeServices,
    refreshedHistory: MutableState<List<HomeWebBrowserHistoryItem>?>,
    excluded: MutableState<Set<String>>,
) {
    if (!active) {
        refreshedHistory.value = null
        return
    }
    excluded.value = services.excludedKeys()
    try {
        refreshedHistory.value = services.history()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        refreshedHistory.value = null
    }
}

/**
 * The list is cleared first, so an old result never outlives a new query. The function then stops
 * when inactive, or when the trimmed query is blank, a local HTML URL or already a valid URL.
 * Otherwise it waits before fetching; if the coroutine is cancelled during that wait, the fetch
 * never starts.
 */
internal suspend fun refreshSuggestions(
    active: Boolean,
    session: BrowserSearchState?,
    query: String,
    suggestions: MutableState<List<HomeWebBrowserSearchSuggestion>>,
) {
    suggestions.value = emptyList()
    if (!active) return
    // Any chosen suggestion on the session is dropped each time an active query is re-evaluated,
    // even when no fetch follows.
    session?.selectedSuggestion = null
    val trimmed = query.trim()
    if (trimmed.isBlank() || com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(trimmed)) return
    // Input that already resolves to a URL gets no search suggestions.
    if (BrowserUtils.toUrlIfValid(trimmed) != null) return
    try {
        // Debounce typing before fetching suggestions.
        delay(220)
        suggestions.value = AppUiUtils.fetchSearchSuggestions(query.trim())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        // A failed fetch leaves the same empty list as the initial clear.
        suggestions.value = emptyList()
    }
}

@Composable
internal fun HomeV2BrowserSuggestionPanel(
    query: String,
    local: List<String>,
    suggestions: List<String>,
    history: List<HomeWebBrowserHistoryItem>,
    navigate: (String) -> Unit,
    aiSearch: (String) -> Unit,
    modifier: Modifier,
    searchHistory: List<HomeV2SearchHistoryRow>,
    shouldDismissOnTap: ((HomeV2SearchHistoryRow, Rect, Offset) -> Unit)?,
    faviconCache: HomeV2SearchFaviconCache?,
    enabled: Boolean,
) {
    val normalizedQuery = query.trim()
    val inputState = LocalHomeV2Input.current
    val density = LocalDensity.current
    val haptics = LocalHapticFeedback.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The inbox flag needs the panel enabled and a selected suggestion; a missing input state
    // counts as nothing selected.
    val hasInbox = enabled && inputState?.selectedSuggestion != null
    // Recorded search history takes precedence. Only when it is empty are the local strings mapped
    // to query rows, each with a search URL built from the title; for example, local ['cats']
    // gives a row with id 'query:cats', title 'cats' and query 'cats'.
    val localRows = remember(searchHistory, local) {
        searchHistory.ifEmpty {
            local.map { title ->
                HomeV2SearchHistoryRow(
                    id = "query:$title",
                    title = title,
                    url = BrowserUtils.buildBingSearchUrl(title),
                    query = title
                )
            }
        }
    }
    // History items become URL rows with a null query, which later makes historyRow pass the URL
    // on so a favicon is looked up. A blank title falls back to the address.
    val historyRows = remember(history) {
        history.map {
            val address = it.url
            HomeV2SearchHistoryRow(
                id = it.id,
                title = it.title.ifBlank { address },
                url = address,
                query = null
            )
        }
    }
    val viewConfiguration = LocalViewConfiguration.current
    // Remembered per ambient configuration, so the wrapper stays the same instance across
    // recompositions and is rebuilt only when the underlying configuration changes.
    val historyConfiguration = remember(viewConfiguration) {
        HistoryViewConfiguration(viewConfiguration)
    }
    // Appends the typed query, removes duplicates and drops network suggestions already present in
    // local, while the query itself always survives. Example: query 'ab', suggestions
    // ['abc','ab','abd'] and local ['abd'] give ['abc','ab'].
    val suggestionRows = remember(normalizedQuery, suggestions, local) {
        if (normalizedQuery.isBlank()) {
            emptyList()
        } else {
            (suggestions + normalizedQuery)
                .distinct()
                .filter { it == normalizedQuery || it !in local }
        }
    }
    // The history configuration replaces the ambient one only inside this subtree, so only gesture
    // detectors in the composer content use its long-press timeout.
    CompositionLocalProvider(
        LocalViewConfiguration provides historyConfiguration
    ) {
        ChatComposerContent(
            modifier = modifier,
            enabled = enabled,
            hasInbox = hasInbox,
            normalizedQuery = normalizedQuery,
            localSuggestions = localRows,
            shouldDismissOnTap = shouldDismissOnTap,
            haptics = haptics,
            keyboardController = keyboardController,
            onNavigate = navigate,
            onAiSearch = aiSearch,
            faviconCache = faviconCache,
            historyRows = historyRows,
            suggestionRows = suggestionRows
        )
    }
}

/**
 * Keeps fetched history, network suggestions and removed keys as remembered state, and starts
 * effects that fill them. It derives the filtered lists from that state and hands everything to
 * the suggestion host as one content object.
 */
@Composable
internal fun HomeV2BrowserSuggestions(
    query: String,
    services: HomeV2Callbacks,
    navigate: (String) -> Unit,
    aiSearch: (String) -> Unit,
    preparedSources: HomeV2PreparedBrowserSuggestions?,
    suggestEnabled: Boolean,
    isDark: Boolean,
) {
    val historyCacheItems = services.cachedHistory
    val effectivePreparedSources =
        preparedSources ?: rememberHomeV2PreparedBrowserSuggestions(services)
    val fetchedHistoryRows =
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<List<HomeWebBrowserHistoryItem>?>(null) }
    val fetchedNetworkSuggestions =
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<List<HomeWebBrowserSearchSuggestion>>(emptyList()) }
    // Seeded synchronously from the callbacks, so removed entries are already hidden on the first
    // frame, before any effect runs.
    val removedKeys = androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf<Set<String>>(
            services.excludedKeys(),
        )
    }

    // This effect restarts, cancelling its previous run, only when the enabled flag changes, not
    // when the query changes.
    LaunchedEffect(suggestEnabled) {
        homeV2BrowserSuggestionsEffect1(
            suggestEnabled,
            services,
            fetchedHistoryRows,
            removedKeys
        )
    }

    val inputState = LocalHomeV2Input.current
    // Restarts, cancelling the previous run, whenever either the flag or the query changes.
    androidx.compose.runtime.LaunchedEffect(suggestEnabled, query) {
        homeV2BrowserSuggestionsEffect2(
            suggestEnabled,
            inputState,
            query,
            fetchedNetworkSuggestions
        )
    }

    val formattedInboxRows: List<HomeV2SearchHistoryRow> = androidx.compose.runtime.remember(
        effectivePreparedSources.local,
        query,
        removedKeys.value
    ) {
        // Matching is a case-insensitive substring test on the title, lowercased with the root
        // locale so results do not depend on the device language; a blank query keeps every local
        // row. Example: query ' Ca ' becomes 'ca' and matches both 'Cats' and 'Vacation'.
        val normalizedText = query.trim().lowercase(java.util.Locale.ROOT)
        val filteredByName = if (normalizedText.isBlank()) effectivePreparedSources.local
        else effectivePreparedSources.local.filter { it.title.lowercase(java.util.Locale.ROOT).contains(normalizedText) }
        // A row is dropped when any removed key equals one of the cache keys built from its URL
        // and query.
        filteredByName.filter { row ->
            removedKeys.value.none { key ->
                key in buildCacheKeys(row.url, row.query)
            }
        }
    }
    // Fetched history is used whenever it is non-null, even if empty; the cached items are used
    // only while the fetched value is null. The empty-set check skips building keys when nothing
    // has been removed. Items are sorted newest first by visit time and capped at ten.
    val formattedRecentRows = androidx.compose.runtime.remember(
        fetchedHistoryRows.value,
        historyCacheItems,
        removedKeys.value
    ) {
        (fetchedHistoryRows.value ?: historyCacheItems)
            .filter { item ->
                removedKeys.value.isEmpty() || removedKeys.value.none { key ->
                    key in buildCacheKeys(
                        item.url,
                        null
                    )
                }
            }
            .sortedByDescending { it.visitedAt }
            .take(10)
    }
    // Only titles reach the host as default suggestions, so two rows with the same title become
    // two equal strings.
    val defaultSuggestionItems = androidx.compose.runtime.remember(formattedInboxRows) {
        formattedInboxRows.map { it.title }
    }
    val networkSuggestionItems = androidx.compose.runtime.remember(fetchedNetworkSuggestions.value) {
        fetchedNetworkSuggestions.value.map { it.query }
    }
    // Runs after every successful recomposition, with the current input state, flag and
    // removed-key state.
    SideEffect {
        homeV2BrowserSuggestionsSideEffect(inputState, suggestEnabled, services, removedKeys)
    }
    // The host gets null sources; all data reaches it through the content object built from the
    // derived lists.
    SuggestionContentHost(
        enabled = suggestEnabled, isDark = isDark, sources = null,
        content = CallbackLambda(
            effectivePreparedSources,
            suggestEnabled,
            inputState,
            query,
            defaultSuggestionItems,
            networkSuggestionItems,
            formattedRecentRows,
            navigate,
            aiSearch,
            formattedInboxRows
        )
    )
}

/**
 * Has no default value: reading it without a provider above throws with this message.
 */
internal val LocalBrowserSearchState = staticCompositionLocalOf<BrowserState> {
    error("Browser view model is not available")
}

@Composable
internal fun HomeV2SearchResultRow(
    title: String,
    url: String?,
    isHistory: Boolean,
    showAiButton: Boolean,
    navigate: () -> Unit,
    aiSearch: () -> Unit,
    modifier: Modifier = Modifier,
    faviconCache: HomeV2SearchFaviconCache? = null,
    faviconEnabled: Boolean = true
) {
    // Dark backgrounds tint the fallback icon with onSurface, light ones with black.
    val isDark = MaterialTheme.backgroundLuminance() < 0.5f
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // History rows get no click here, which leaves taps to the pointer handling the caller
        // attaches to the outer row.
        val mainClick = if (isHistory) Modifier else Modifier.clickable(onClick = navigate)

        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 52.dp)
                .then(mainClick),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center
            ) {
                // With a cache, the cache decides the favicon address. Without one, a null url or
                // a URL from which a search query can be extracted gives no favicon, and the
                // drawable icon is used instead.
                val targetUrl = remember(faviconCache, url) {
                    if (faviconCache != null) faviconCache.resolveFavicon(url)
                    else url?.takeIf { BrowserUtils.extractSearchQuery(it) == null }?.let { BrowserUtils.buildFaviconUrl(it) }
                }

                if (targetUrl != null) {
                    // The placeholder is composed first, so it sits under the image, which paints
                    // over it. The flag is reset for each new address and set from the loader's
                    // state callback.
                    val loadFailed = remember(targetUrl) { mutableStateOf(false) }
                    if (loadFailed.value) {
                        FaviconPlaceholderIcon(
                            tint = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.size(22.dp)
                        )
                    } else {
                        FaviconPlaceholderIcon(
                            tint = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.size(22.dp)
                        )
                    }
                    val requestContext = LocalContext.current
                    // Rebuilt only when the context or the address changes, so recompositions
                    // reuse the same request.
                    val imageRequest = remember(requestContext, targetUrl) {
                        ImageRequest.Builder(requestContext)
                            .data(targetUrl)
                            .transformations(listOf(HomeV2SearchFaviconCacheKey()))
                            .build()
                    }
                    // With favicons disabled no image is loaded, and the placeholder stays
                    // visible.
                    if (!faviconEnabled) {
                    } else {
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            onState = { loadFailed.value = it is coil3.compose.AsyncImagePainter.State.Error },
                            contentScale = ContentScale.Fit
                        )
                    }
                } else {
                    // When there is no favicon address, history rows use the history drawable at
                    // 22dp and other rows use the search drawable at 20dp.
                    val resId = if (isHistory) ResourceIds.home_v2_search_history else ResourceIds.interaction_drawer_search
                    Icon(
                        painter = painterResource(resId),
                        contentDescription = null,
                        modifier = Modifier.size(if (isHistory) 22.dp else 20.dp),
                        tint = if (isDark) MaterialTheme.colorScheme.onSurface else Color.Black
                    )
                }
            }
            // Titles containing any character whose code lies in 0x3400..0x9FFF use 16sp, and all
            // others use 17sp; for example, 'abc' gets 17sp.
            val textSize = if (title.any { it.code in 0x3400..0x9FFF }) 16.sp else 17.sp
            Text(
                text = title,
                color = themedColor("#111217", "#F7F8F8"),
                fontSize = textSize,
                fontWeight = FontWeight(450),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The AI button is a clickable sibling of the main row, so pressing it runs only the AI
        // search, never navigation.
        if (showAiButton) {
            Box(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .clickable(onClick = aiSearch)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // A 50 percent corner radius rounds the ends fully, giving a pill shape at any
                // width.
                val shape = RoundedCornerShape(50)
                Text(
                    text = "AI\u641c\u7d22",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    modifier = Modifier
                        .clip(shape)
                        .secondaryPillBackground(shape, 0.48f)
                        .height(34.dp)
                        .wrapContentHeight()
                        .padding(horizontal = 18.dp),
                )
            }
        }
    }
}

/**
 * Wraps one history row with press handling and bounds tracking. If a long-press callback is
 * given, a remembered press handler is installed through pointerInput; if not, a plain click
 * navigates to the row's URL.
 */
@Composable
internal fun historyRow(
    shouldDismissOnTap: ((HomeV2SearchHistoryRow, Rect, Offset) -> Unit)?,
    historyReorderFlag: Boolean,
    haptics: HapticFeedback,
    keyboardController: SoftwareKeyboardController?,
    navigate: (String) -> Unit,
    aiSearch: (String) -> Unit,
    faviconCache: HomeV2SearchFaviconCache?,
    faviconEnabled: Boolean,
    row: HomeV2SearchHistoryRow,
    showAiButton: Boolean
) {
    val rowId = row.id
    // Keyed on the row id, so each row keeps its own bounds, which reset to Rect.Zero when the id
    // changes. The value is rewritten on each layout pass below, so the press handler reads
    // current window coordinates.
    val bounds = remember(rowId) { mutableStateOf(Rect.Zero) }

    val pressModifier = if (shouldDismissOnTap != null) {
        // Rebuilt whenever any of its inputs change, so the handler never keeps an outdated row,
        // callback or keyboard controller.
        val press = remember(historyReorderFlag, haptics, shouldDismissOnTap, row, bounds, keyboardController, navigate) {
            HistoryRowPress(
                historyReorderFlag,
                haptics,
                shouldDismissOnTap,
                row,
                bounds,
                keyboardController,
                navigate
            )
        }
        // pointerInput restarts its gesture coroutine when the row id, the flag or the handler
        // instance changes.
        Modifier.pointerInput(rowId, historyReorderFlag, press)
    } else {
        // This fallback navigates to the URL even for query rows.
        Modifier.clickable(onClick = { navigate(row.url) })
    }

    // A query row is given no URL, so it shows the drawable icon instead of a favicon. The AI
    // action searches the query, or the title for URL rows. Bounds are recorded on the outer row,
    // ahead of the press modifier.
    HomeV2SearchResultRow(
        title = row.title, url = if (row.query == null) row.url else null, isHistory = true, showAiButton = showAiButton,
        navigate = { navigate(row.url) },
        aiSearch = { aiSearch(row.query ?: row.title) },
        modifier = Modifier
            .testTag("homeV2.searchHistory.${rowId}")
            .onGloballyPositioned { bounds.value = it.boundsInWindow() }
            .then(pressModifier),
        faviconCache = faviconCache, faviconEnabled = faviconEnabled,
    )
}
