/*
 * Sets a flag saying whether the shopping feed returned a page for this token.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.shopping.ShoppingDataSource

internal suspend fun loadNativeFeedEnabled(
    accessToken: String,
    shoppingFeedService: ShoppingDataSource?,
    nativeFeedEnabled: MutableState<Boolean>,
) {
    // Reset first, so a blank token or missing service leaves it false.
    nativeFeedEnabled.value = false
    if (accessToken.isBlank()) {
        return
    }
    if (shoppingFeedService == null) {
        nativeFeedEnabled.value = false
        return
    }

    // A null result and a null page value both mean disabled.
    val result = shoppingFeedService.fetchPage(accessToken)
    nativeFeedEnabled.value =
        if (result?.value != null) {
            true
        } else {
            false
        }
}
