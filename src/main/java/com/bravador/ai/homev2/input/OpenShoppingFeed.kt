package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.savings.SavingsApi

/**
 * Opens the shopping feed over the home. Nothing happens while the input is not interactive or there is no
 * savings API. Signed in with a non-blank token, the keyboard and the plus sheet close before the feed opens;
 * anyone else is sent to login.
 */
internal fun openShoppingFeed(
    input: HomeV2InputState,
    savingsApi: SavingsApi?,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    focusManager: FocusManager,
    plusSheetVisible: MutableState<Boolean>,
    showShoppingFeed: MutableState<Boolean>,
) {
    if (!input.enabled || savingsApi == null) return
    if (isLoggedIn && accessToken.isNotBlank()) {
        focusManager.clearFocus()
        plusSheetVisible.value = false
        showShoppingFeed.value = true
        return
    }
    onRequestLogin()
}
