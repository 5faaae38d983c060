/*
 * Wraps openShoppingFeed as a no-argument callback that a click handler can call without passing
 * the input state, savings API, login details, focus manager or visibility flags.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.savings.SavingsApi

internal class HomeV2ShoppingFeedAction(
    private val input: HomeV2InputState,
    private val savingsApi: SavingsApi,
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val focusManager: FocusManager,
    private val plusSheetVisible: MutableState<Boolean>,
    private val showShoppingFeed: MutableState<Boolean>
) : () -> Unit {
    /**
     * Login state and token are fixed at construction, so a changed login needs a new instance.
     */
    override fun invoke() {
        openShoppingFeed(
            input = input,
            savingsApi = savingsApi,
            isLoggedIn = isLoggedIn,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            focusManager = focusManager,
            plusSheetVisible = plusSheetVisible,
            showShoppingFeed = showShoppingFeed
        )
    }
}
