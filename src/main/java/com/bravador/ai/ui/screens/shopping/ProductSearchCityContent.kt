package com.bravador.ai.ui.screens.shopping

import android.content.Context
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

/**
 * mode is fixed by the public constructor used, and holder's type depends on it: a Context in mode
 * 0, a MutableState in mode 1.
 */
class ProductSearchCityContent private constructor(
    private val mode: Int,
    private val viewModel: ShoppingFeedLocationStore,
    private val onCitySelected: () -> Unit,
    private val holder: Any,
    private val date: MutableState<String>,
    private val cur: State<ShoppingFeedLocationState>,
    private val stack: MutableState<*>
) {

    constructor(
        viewModel: ShoppingFeedLocationStore,
        onCitySelected: () -> Unit,
        context: Context,
        date: MutableState<String>,
        cur: State<ShoppingFeedLocationState>,
        stack: MutableState<*>
    ) : this(0, viewModel, onCitySelected, context, date, cur, stack)

    /**
     * Unlike the other constructor, stack comes before cur here, and stack.value must hold a
     * CityMatcher.
     */
    constructor(
        viewModel: ShoppingFeedLocationStore,
        onCitySelected: () -> Unit,
        date: MutableState<String>,
        stack: MutableState<*>,
        cur: State<ShoppingFeedLocationState>,
        holder: MutableState<*>
    ) : this(1, viewModel, onCitySelected, holder, date, cur, stack)

    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                val context = holder as Context
                // Built once from the first context; a later context is not picked up.
                val locationMatcher = remember { kotlin.reflect.y_2.w(context) }
                val query = date.value
                val cities = cur.value.cities
                // Keyed on the query and city list the filter body reads, so typing or a new city
                // list re-filters.
                val filtered = remember(query, cities) {
                    cur.value.cities.filter { locationMatcher.matchesQuery(it, date.value) }
                }
                val frameworkState = cur.value
                val currentQuery = date.value
                val onQueryChange = remember { StateInputAction(date, 3) }
                val onCityPicked = remember(viewModel) { CitySelectAction(viewModel, stack, 0) }
                val firstAction = remember { DefaultAction(1) }
                val secondAction = remember { DefaultAction(1) }
                val closeAction = remember { StateAction(stack, 5) }

                CitySelectionContent(
                    frameworkState,
                    currentQuery,
                    filtered,
                    onQueryChange,
                    onCityPicked,
                    firstAction,
                    onCitySelected,
                    secondAction,
                    closeAction,
                    Modifier,
                    false
                )
            }
            else -> {
                val selectionState = holder as MutableState<*>
                val query = date.value
                // Throws ClassCastException if stack does not hold a CityMatcher.
                val locationMatcher = stack.value as CityMatcher
                val cities = cur.value.cities
                // The matcher is a key, so putting a different matcher into stack re-filters the
                // list.
                val filtered = remember(query, locationMatcher, cities) {
                    cur.value.cities.filter {
                        (stack.value as CityMatcher).matchesQuery(it, date.value)
                    }
                }
                val frameworkState = cur.value
                val currentQuery = date.value
                val onQueryChange = remember { StateInputAction(date, 12) }
                // Keyed only on viewModel; the selection state captured here stays the first one.
                val onCityPicked = remember(viewModel) {
                    CitySelectAction(viewModel, selectionState, 1)
                }
                val firstAction = remember { DefaultAction(1) }
                val secondAction = remember { DefaultAction(1) }
                val closeAction = remember { StateAction(selectionState, 15) }

                CitySelectionContent(
                    frameworkState,
                    currentQuery,
                    filtered,
                    onQueryChange,
                    onCityPicked,
                    firstAction,
                    onCitySelected,
                    secondAction,
                    closeAction,
                    Modifier.fillMaxSize(),
                    false
                )
            }
        }
    }
}
