/*
 * Opens a pending purchase URL from the search state, either as a parsed savings deep link or in
 * the in-app web view, recording analytics events through the request.
 */
package com.bravador.ai.ui.screens.shopping

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.savings.MiniProgramLauncher
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.dispatchSavingsLink
import com.bravador.ai.savings.parseSavingsLink
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingRequestWrapper
import kotlinx.coroutines.CoroutineScope

class SavingsItemOpener(
    private val entry: ShoppingRequestWrapper,
    private val context: Context,
    private val state: State<ProductSearchState>,
    private val purchaseWebUrl: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = state.value.purchaseUrl ?: return
        // Consuming the URL first stops a later run of this effect from opening the same purchase
        // again.
        entry.request.consumePurchaseUrl()
        val deepLink = parseSavingsLink(url)
        // Falls back to showing the purchase page in the in-app web view.
        val onUrl: (String) -> Unit = { webUrl ->
            entry.request.trackEvent("h5_presented")
            purchaseWebUrl.value = webUrl
        }
        // A URL that does not parse as a savings link goes straight to the web view.
        if (deepLink == null) {
            onUrl(url)
            return
        }

        // Tracking events drop their second argument, and the final callback reopens the original
        // URL in the web view.
        dispatchSavingsLink(
            deepLink,
            ChatWebPreviewOpener(context),
            { destination: SavingsMiniProgramDestination -> MiniProgramLauncher.launch(context, destination) },
            onUrl,
            { event: String, _: String -> entry.request.trackEvent(event) },
            { onUrl(url) },
        )
    }
}
