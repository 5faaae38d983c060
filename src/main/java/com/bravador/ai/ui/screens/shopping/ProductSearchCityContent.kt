/*
 * Shows the city picker for a shopping feed location sheet and filters the city list by the typed
 * query. Each of the two public constructors fixes a mode, and invoke branches on that mode to
 * pick the matcher source and the visibility state. In both modes the query lives in date and the
 * city list in cur; a remembered filter recomputes only when its keys change. The query, pick and
 * close actions are remembered and share the visibility state, so picking or closing a city can
 * hide the sheet. The branch results go to ShoppingFeedCityContent with full-size layout only in
 * mode 1.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bravador.ai.DefaultAction
import com.bravador.ai.shopping.CityMatcher
import com.bravador.ai.shopping.ShoppingFeedLocationState
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import com.bravador.ai.shopping.cityMatcher

/**
 * mode is fixed by the public constructor used. In mode 0 the content builds its own matcher and
 * stack is the sheet's visibility; in mode 1 stack holds a built matcher and holder is the
 * visibility.
 */
internal class ProductSearchCityContent private constructor(
    private val mode: Int,
    private val viewModel: ShoppingFeedLocationStore,
    private val onRetry: () -> Unit,
    private val holder: MutableState<Boolean>?,
    private val date: MutableState<String>,
    private val cur: State<ShoppingFeedLocationState>,
    private val stack: MutableState<*>
) {

    /**
     * Mode 0: stack is the Boolean visibility state, and holder stays null.
     */
    constructor(
        viewModel: ShoppingFeedLocationStore,
        onRetry: () -> Unit,
        date: MutableState<String>,
        cur: State<ShoppingFeedLocationState>,
        stack: MutableState<Boolean>
    ) : this(0, viewModel, onRetry, null, date, cur, stack)

    /**
     * Mode 1: stack comes before cur here, and it must hold a non-null CityMatcher when invoke
     * runs.
     */
    constructor(
        viewModel: ShoppingFeedLocationStore,
        onRetry: () -> Unit,
        date: MutableState<String>,
        stack: MutableState<CityMatcher?>,
        cur: State<ShoppingFeedLocationState>,
        holder: MutableState<Boolean>
    ) : this(1, viewModel, onRetry, holder, date, cur, stack)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // This unchecked cast holds because only the first constructor sets mode 0, and it
                // takes a MutableState<Boolean>.
                val visible = stack as MutableState<Boolean>
                val query = date.value
                val cities = cur.value.cities
                // Built from the city list, so a new list gets its own pinyin.
                val locationMatcher = remember(cities) { cityMatcher(cities) }
                // Keyed on query and cities, so typing from "" to "b" re-filters. The matcher is
                // not a key, but it is rebuilt whenever cities changes.
                val filtered = remember(query, cities) {
                    cur.value.cities.filter { locationMatcher.matchesQuery(it, date.value) }
                }
                val frameworkState = cur.value
                val currentQuery = date.value
                // Remembered without keys, so it stays bound to the first date state.
                val onQueryChange = remember { StateInputAction(date, 3) }
                // The pick handler closes over the visibility state and is rebuilt only when
                // viewModel changes.
                val onCityPicked = remember(viewModel) { CitySelectHandler(viewModel, visible, 0) }
                // firstAction and secondAction are two distinct remembered instances built with
                // the same argument.
                val firstAction = remember { DefaultAction(1) }
                val secondAction = remember { DefaultAction(1) }
                val closeAction = remember { StateAction(visible, 5) }

                ShoppingFeedCityContent(
                    frameworkState,
                    currentQuery,
                    filtered,
                    onQueryChange,
                    onCityPicked,
                    firstAction,
                    onRetry,
                    secondAction,
                    closeAction,
                    Modifier,
                    false
                )
            }
            else -> {
                // The non-null assertion holds because mode 1 is reachable only through the second
                // constructor, which always supplies holder.
                val selectionState = holder!!
                val query = date.value
                // As a non-null cast, this throws if stack.value is null, so the matcher must be
                // set before this branch composes.
                val locationMatcher = stack.value as CityMatcher
                val cities = cur.value.cities
                // The matcher is a key here, so replacing it in stack re-filters even when the
                // query and cities are unchanged.
                val filtered = remember(query, locationMatcher, cities) {
                    cur.value.cities.filter {
                        (stack.value as CityMatcher).matchesQuery(it, date.value)
                    }
                }
                val frameworkState = cur.value
                val currentQuery = date.value
                val onQueryChange = remember { StateInputAction(date, 12) }
                val onCityPicked = remember(viewModel) {
                    CitySelectHandler(viewModel, selectionState, 1)
                }
                val firstAction = remember { DefaultAction(1) }
                val secondAction = remember { DefaultAction(1) }
                // Closing acts on holder, which is the visibility state in this mode.
                val closeAction = remember { StateAction(selectionState, 15) }

                ShoppingFeedCityContent(
                    frameworkState,
                    currentQuery,
                    filtered,
                    onQueryChange,
                    onCityPicked,
                    firstAction,
                    onRetry,
                    secondAction,
                    closeAction,
                    Modifier.fillMaxSize(),
                    false
                )
            }
        }
    }
}
