/*
 * Packs the arguments for one of two Compose slots into a single object that is rendered by
 * calling it. Each constructor fixes index and stores its arguments untyped in first through
 * sixth, along with a shared stateHolder. invoke branches on index and casts the fields back to
 * the types that constructor took. Index 0 draws a floating menu item whose click action is built
 * from stateHolder and the first state. Any other index draws the feed filters in a padded column:
 * it passes three callbacks through directly and wraps sixth with stateHolder in a remembered
 * adapter.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.shopping.ShoppingFeedItem
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import com.bravador.ai.ui.screens.shopping.FeedFilters
import com.bravador.ai.ui.screens.shopping.ShoppingCallbackAdapter
import menu.FloatingMenuItem

// index 0: history selection menu entry; index 1: one shopping feed grid item
class HomeWebBrowserSlotContent {
    /**
     * Picks the branch in invoke. Only the constructors set it, to 0 or 1.
     */
    val index: Int
    val stateHolder: MutableState<Any?>
    /**
     * These fields are typed Any? so both constructors can share them. What each one really holds
     * depends on index.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?

    constructor(
        stateHolder: MutableState<Any?>,
        first: MutableState<Any?>,
        second: MutableState<Any?>,
        third: MutableState<Any?>,
        fourth: MutableState<Any?>,
        fifth: MutableState<Any?>,
        sixth: MutableState<Any?>
    ) {
        index = 0
        this.stateHolder = stateHolder
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    constructor(
        filters: ShoppingFeedItem,
        layout: ShoppingFeedLayout,
        third: (Any?) -> Unit,
        fourth: (Any?) -> Unit,
        fifth: () -> Unit,
        sixth: (Any?) -> Unit,
        stateHolder: MutableState<Any?>
    ) {
        // Parameter order differs from the other constructor: here stateHolder comes last, while
        // there it comes first.
        index = 1
        this.first = filters
        this.second = layout
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.stateHolder = stateHolder
    }

    @Composable
    operator fun invoke(scope: Any) {
        // Every index other than 0 falls through to the feed branch.
        when (index) {
            0 -> {
                val selectable = first as MutableState<Any?>
                FloatingMenuItem(
                    label = "选择历史记录",
                    iconKind = BravadorFloatingMenuIconKind.Select,
                    onClick = remember(stateHolder, selectable) { ResetStateAction(0, stateHolder, selectable) }
                )
            }

            else -> {
                val filters = first as ShoppingFeedItem
                val layout = second as ShoppingFeedLayout
                Column(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    FeedFilters(
                        value = filters,
                        layout = layout,
                        dispatcher = third as (Any?) -> Unit,
                        locationActions = fourth as (Any?) -> Unit,
                        dismissLocationMenu = fifth as () -> Unit,
                        menuActions = remember(sixth) {
                            // Remembered against sixth alone, so recompositions reuse one adapter
                            // for as long as that callback stays the same.
                            ShoppingCallbackAdapter(5, sixth as (Any?) -> Unit, stateHolder)
                        },
                        null
                    )
                    // Leaves a 2 dp gap below the filters inside the column.
                    Spacer(modifier = Modifier.height(2.dp))
                }
            }
        }
    }
}
