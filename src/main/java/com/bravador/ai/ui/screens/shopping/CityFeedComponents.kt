/*
 * Renders a city picker for the shopping feed: a header with a close control, a search field, and
 * a lazy list that shows either the matching cities or a browse view. The caller owns the query
 * and the filtered list, so typing goes out through onQuery and every city cell reports back
 * through onSelect. In browse mode the list holds hot-city chips, a pinned block with the current
 * city, then A-Z groups built from the matcher's aliases, with a status line when no group exists.
 * Focus is cleared when the list is tapped or when the pinned block comes into view.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.ShoppingFeedLocationState
import com.bravador.ai.shopping.cityMatcher
import com.bravador.ai.testTagConcat
import com.bravador.ai.themedColor
import java.util.Locale

/**
 * A compact pill for one hot city. The label is used only as the accessibility description. The
 * visible text is the city name with one trailing 市 dropped, so 成都市 shows as 成都, and a name
 * without that suffix shows unchanged. The test tag is built by testTagConcat from the given
 * modifier, the prefix "feed.city.hot." and the city id.
 */
@Composable
fun CityChip(
    city: ShoppingFeedCity,
    label: String,
    color: androidx.compose.ui.graphics.Color,
    modifier: Modifier,
    onSelect: (ShoppingFeedCity) -> Unit
) {
    Box(
        modifier = testTagConcat(
            modifier
                .height(34.dp)
                .clip(CircleShape)
                .background(color)
                .semantics { contentDescription = label }
                .plainFeedback(onClick = { onSelect(city) }),
            "feed.city.hot.",
            city.id,
        ),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth with centred text keeps the name in the middle of whatever width the
        // caller's modifier gives, and a long name is cut to one line with an ellipsis. Font
        // padding is off so the 14sp line sits evenly in the 34dp height.
        Text(
            city.name.removeSuffix("市"),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(lineHeight = 14.sp, platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
    }
}

/**
 * One city to pick, in the search results and the A-Z rows: its name on a rounded cell, the
 * selected city in the accent colour.
 */
@Composable
fun ShoppingFeedCityText(
    city: ShoppingFeedCity,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The padding comes after clip, background and click handling, so the tinted, tappable area
    // includes it. heightIn sets a 34dp minimum but lets the cell grow.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 34.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(themedColor("#F6F6F7", "#3E4044"))
            .plainFeedback(selected = selected, onClick = onClick)
            .testTag("feed.city.${city.id}")
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the colour marks selection. The name is not shortened here, unlike in the chips.
        Text(
            city.name,
            color = if (selected) shoppingLandingAccent() else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The letter over one A-Z group of cities. */
@Composable
fun CityLetterTitle(letter: String) {
    CitySectionTitle(letter, tight = true)
}

/**
 * The query and filtered list come from the caller, and this function only groups and lays them
 * out. Search mode is chosen by query.isNotBlank(), so a query of only spaces still shows the
 * browse view even though the clear button appears.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShoppingFeedCityContent(
    state: ShoppingFeedLocationState,
    query: String,
    filteredCities: List<ShoppingFeedCity>,
    onQuery: (String) -> Unit,
    onSelect: (ShoppingFeedCity) -> Unit,
    @Suppress("UNUSED_PARAMETER") onLocate: () -> Unit,
    onRetry: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onSettings: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    @Suppress("UNUSED_PARAMETER") compact: Boolean
) {
    val cities = state.cities
    // Read once when this content first enters composition and kept afterwards, so later changes
    // to state.place do not move the highlight while it stays composed. Null when no place or city
    // is set, and then no cell matches.
    val selected = remember { state.place?.city?.id }
    val focus = LocalFocusManager.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The pinyin of the listed cities, built again when the list changes.
    val matcher = remember(cities) { cityMatcher(cities) }
    // Each city is keyed by its pinyin (the matcher's aliases entry), or by its own name when there
    // is none. Keys are uppercased with Locale.ROOT so case mapping does not depend on the device
    // locale. A key starting with A–Z goes under that letter and anything else goes under "#". "#"
    // sorts last because false orders before true. This is recomputed only when filteredCities or
    // the matcher changes.
    val grouped = remember(filteredCities, matcher) {
        // Example: if aliases maps 北京 to "beijing", the pair becomes (北京, "BEIJING"). A city with
        // no alias keeps its own name as key. Within a group, cities sort by that uppercased key,
        // and the pairs are then reduced back to plain city lists. An empty filteredCities gives
        // an empty result, which the status item below depends on.
        filteredCities.map {
            it to (matcher.aliases[it.name] ?: it.name).uppercase(Locale.ROOT)
        }
            .groupBy { it.second.firstOrNull()?.takeIf { char -> char in 'A'..'Z' }?.toString().orEmpty().ifEmpty { "#" } }
            .entries
            .sortedWith(compareBy({ it.key == "#" }, { it.key }))
            .map { entry -> entry.key to entry.value.sortedBy { it.second }
            .map { it.first } }
    }
    // Hot cities come from the full list, not the filtered one. Two names are left out, compared
    // after dropping a trailing 市. The list is recomputed only when the full list changes.
    val hot = remember(cities) {
        cities.filter { it.hot && it.name.removeSuffix("市") !in setOf("苏州", "成都") }
    }
    val bg = themedColor("#F6F6F7", "#34363A")
    val headerBg = shoppingLandingSurface()
    // derivedStateOf turns the per-frame layout info into a boolean, so recomposition and the
    // effect below follow only whether the "city-index" header is on screen. That header exists
    // only in browse mode, so in search mode this stays false.
    val indexedKeys by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.any { it.key == "city-index" } } }
    // Keyed on the boolean, the effect runs each time the value flips and acts only when it
    // becomes true, taking focus away from the search field.
    LaunchedEffect(indexedKeys) { if (indexedKeys) focus.clearFocus(force = true) }

    Column(modifier.fillMaxSize().background(headerBg), verticalArrangement = Arrangement.Top) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The header row sits outside the list, so it stays in place while cities scroll. The
            // 44dp box gives the small close icon a larger touch area.
            Text("选择城市", Modifier.weight(1f), fontSize = 16.sp)
            Box(
                Modifier.size(44.dp).plainFeedback(onClick = onClose),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Close, "完成", Modifier.size(18.dp))
            }
        }
        Row(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .heightIn(min = 38.dp)
                .clip(CircleShape)
                .background(bg)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Search, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            // The placeholder is drawn only while the query is empty, and the inner field is drawn
            // after it.
            BasicTextField(
                value = query,
                onValueChange = onQuery,
                modifier = Modifier.weight(1f).testTag("feed.city.search"),
                textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                singleLine = true,
                decorationBox = { inner -> if (query.isEmpty()) Text("搜索城市名", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp); inner() }
            )
            // Clearing goes through onQuery(""), so the text empties only once the caller's state
            // does.
            if (query.isNotEmpty()) {
                IconButton(onClick = { onQuery("") }, content = {
                    Icon(Icons.Default.Close, null, Modifier.size(16.dp))
                })
            }
        }
        // weight(1f) gives the list all the height left under the header and search bar. A tap
        // that no cell takes clears focus.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .testTag("feed.cities")
                .pointerInput(Unit) { detectTapGestures(onTap = { focus.clearFocus(force = true) }) },
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp)
        ) {
            if (query.isNotBlank()) {
                // Results appear in the caller's order, keyed by id. LazyColumn requires unique
                // keys, so two cities sharing an id would fail here.
                items(filteredCities, key = { it.id }) { city ->
                    ShoppingFeedCityText(
                        city = city,
                        selected = city.id == selected,
                        onClick = {
                            onSelect(city)
                        }
                    )
                }
                // This no-match line shows only in search mode. Browse mode uses the status item
                // further down.
                if (filteredCities.isEmpty()) item { CitySectionTitle("暂无匹配城市") }
            } else {
                item(key = "hot-title") { CitySectionTitle("热门") }
                item(key = "hot-cities") {
                    // CityRows is given 3 here and 5 for the letter groups. Each chip's
                    // description is a fixed prefix plus the full city name, and the lambda emits
                    // an 8dp spacer after each chip.
                    CityRows(hot, 3) { city, mod ->
                        CityChip(city, "\u70ed\u95e8 ${city.name}", themedColor("#F6F6F7", "#3E4044"), mod) { onSelect(it) }
                        Spacer(Modifier.height(8.dp))
                    }
                }
                // stickyHeader pins this block to the top while the A-Z groups scroll under it,
                // and its own background hides the rows passing beneath. indexedKeys watches this
                // key, so renaming it here stops the focus clearing.
                stickyHeader(key = "city-index") {
                    Column(Modifier.fillMaxWidth().background(shoppingLandingSurface())) {
                        CitySectionTitle("当前城市", tight = true)
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(bg)
                                .semantics { contentDescription = "当前城市 ${state.place?.city?.name ?: "未选择"}" }
                                .plainFeedback {}
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.LocationOn, null, Modifier.size(14.dp), tint = themedColor("#3C3C43", "#D8D8DE"))
                            // A missing or blank name falls back to 未选择 before the trailing 市 is
                            // dropped. The description above keeps the full name.
                            Text(state.place?.city?.name.orEmpty().ifBlank { "未选择" }.removeSuffix("市"), Modifier.weight(1f).padding(start = 8.dp))
                        }
                        CitySectionTitle("A-Z", tight = true)
                    }
                }
                // Each letter is one lazy item, keyed by the letter, so a group's title and rows
                // scroll as one block.
                items(grouped, key = { "cities-${it.first}" }) { (letter, cities) ->
                    CityLetterTitle(letter)
                    CityRows(cities, 5) { city, mod ->
                        ShoppingFeedCityText(city, city.id == selected, modifier = mod) { onSelect(city) }
                    }
                    Spacer(Modifier.height(8.dp))
                }
                // Loading wins over a failed load in the message. The retry button still shows
                // whenever a failure message is set, even while loading. If no branch matches, the
                // slot stays empty.
                if (grouped.isEmpty()) {
                    // Shown only in browse mode when grouping yields nothing. The third branch
                    // checks the full state.cities, not filteredCities.
                    item(key = "city-status") {
                        when {
                            state.isLoading -> Text("城市加载中", fontSize = 13.sp)
                            state.message != null -> Text("城市加载失败，请重试", fontSize = 13.sp)
                            state.cities.isEmpty() -> Text("暂无城市选项", fontSize = 13.sp)
                        }
                        if (state.message != null) TextButton(onRetry) { Text("重试") }
                    }
                }
            }
        }
    }
}
