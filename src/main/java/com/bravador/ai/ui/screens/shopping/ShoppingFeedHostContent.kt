/*
 * Hosts the shopping feed screen inside an optional dialog window. Each composition first runs a
 * window action built from the window, the full-screen flag and the landing destination state. It
 * then picks a background from whether a destination or a selected product is present. Every
 * state, store and callback it holds is forwarded into ShoppingFeedHostBody, which is built and
 * invoked inside ShoppingLocationPermissionHost. This class adds no state of its own; the caller
 * owns every MutableState and State it passes.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.DialogWindowAction
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import com.bravador.ai.shopping.ShoppingFeedStore
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRequestWrapper
import com.bravador.ai.themedColor

/**
 * Holds only caller-supplied values; nothing here is created or changed by this class.
 */
class ShoppingFeedHostContent(
    private val listState: LazyStaggeredGridState,
    private val column: MutableIntState,
    private val landingDestination: MutableState<ShoppingLandingDestination?>,
    private val inIndex: MutableState<*>,
    private val inputState: MutableState<String>,
    private val filter: MutableState<String>,
    private val user: MutableState<String>,
    private val userStore: MutableState<String>,
    private val count: MutableState<String>,
    private val refCode: MutableState<String>,
    private val nonce: MutableState<String>,
    private val location: MutableState<*>,
    private val banner: MutableState<*>,
    private val highlight: MutableState<*>,
    private val countdown: MutableState<*>,
    private val refreshState: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val date: State<*>,
    private val sort: State<String>,
    private val trace: State<String>,
    private val savingsRepository: SavingsApi,
    private val viewModel: ShoppingFeedLocationStore,
    private val sortState: ShoppingRequestWrapper,
    private val feedStore: ShoppingFeedStore,
    private val selection: ShoppingProduct?,
    private val title: String,
    private val subtitle: String,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val extraAction: () -> Unit,
    private val onEntryClick: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val emptyContent: Function2<*, *, *>,
    private val secondaryContent: Function2<*, *, *>,
    private val onItemClick: Function3<*, *, *, *>,
    private val isFullScreen: Boolean,
    private val isEnabled: Boolean
) {
    @Composable
    operator fun invoke() {
        // This is null when the view is not hosted by a DialogWindowProvider, for example outside
        // a dialog.
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        // Keys are window and isFullScreen; landingDestination is passed as a state object, so
        // changes to its value do not rebuild the action.
        val onDispose = remember(window, isFullScreen) {
            DialogWindowAction(window, isFullScreen, landingDestination)
        }
        // SideEffect runs the remembered action after every successful composition, not only when
        // it is rebuilt.
        SideEffect(onDispose)

        // Without a landing destination or a selected product the screen uses the landing wash colour.
        val backgroundColor = when {
            // Reading landingDestination.value subscribes this scope, so a new destination
            // switches the colour. Example: a null destination with a null selection gives the
            // themed wash colour.
            landingDestination.value != null || selection != null ->
                MaterialTheme.colorScheme.surface
            else -> themedColor("#FAFAFB", "#000000")
        }

        // Because background comes before imePadding, the colour covers the whole area while the
        // content is inset above the keyboard.
        ShoppingLocationPermissionHost(
            Modifier.fillMaxSize().background(backgroundColor).imePadding()
        ) {
            // Arguments follow the body's parameter order rather than this constructor's: inIndex
            // and inputState come before landingDestination, and isEnabled before isFullScreen.
            // The trailing call composes the body at once.
            ShoppingFeedHostBody(
                listState,
                column,
                inIndex,
                inputState,
                landingDestination,
                filter,
                user,
                userStore,
                count,
                refCode,
                nonce,
                location,
                banner,
                highlight,
                countdown,
                refreshState,
                isLoading,
                date,
                sort,
                trace,
                savingsRepository,
                viewModel,
                sortState,
                feedStore,
                selection,
                title,
                subtitle,
                onBack,
                onRefresh,
                onRetry,
                extraAction,
                onEntryClick,
                onValueChange,
                emptyContent,
                secondaryContent,
                onItemClick,
                isEnabled,
                isFullScreen
            )()
        }
    }
}
