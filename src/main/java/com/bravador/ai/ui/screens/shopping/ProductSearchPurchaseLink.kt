/*
 * Turns each new purchase URL in the search state into either a savings deep-link dispatch or a
 * web URL, which is written into the remembered state this effect returns. Results are cleared on
 * the controller first, and each web presentation shown here is reported as h5_presented before
 * the URL is set.
 */
package com.bravador.ai.ui.screens.shopping

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.bravador.ai.chat.tryStartChatWebPreviewExternalActivity
import com.bravador.ai.savings.MiniProgramLauncher
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.dispatchSavingsLink
import com.bravador.ai.savings.parseSavingsLink
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchState

internal object ProductSearchPurchaseLink {
    @Composable
    fun PurchaseLinkEffect(
        controller: ProductSearchController,
        context: Context,
        state: State<ProductSearchState>,
    ): MutableState<String?> {
        val purchaseWebUrl = remember { mutableStateOf<String?>(null) }
        LaunchedEffect(state.value.purchaseUrl) {
            // A null URL, including one that has just been cleared, leaves the returned state
            // untouched.
            val purchaseUrl = state.value.purchaseUrl ?: return@LaunchedEffect
            controller.clearResults()
            val deepLink = parseSavingsLink(purchaseUrl)
            // Text that parseSavingsLink cannot read goes straight to the web fallback.
            if (deepLink == null) {
                controller.onResult("h5_presented")
                purchaseWebUrl.value = purchaseUrl
                return@LaunchedEffect
            }
            // The last callback always falls back to the original purchase URL, while the earlier
            // presenting callback uses whatever URL the dispatcher supplies.
            dispatchSavingsLink(
                deepLink,
                context::tryStartChatWebPreviewExternalActivity,
                { isSavingsSupported(context, it) },
                { presentPurchaseUrl(controller, purchaseWebUrl, it) },
                { result, _ -> controller.onResult(result) },
                { presentPurchaseUrl(controller, purchaseWebUrl, purchaseUrl) },
            )
        }
        return purchaseWebUrl
    }

    /**
     * Whatever the launcher returns is passed back unchanged as this destination's support answer.
     */
    private fun isSavingsSupported(context: Context, destination: SavingsMiniProgramDestination): Boolean {
        return MiniProgramLauncher.launchMiniProgram(context, destination)
    }

    private fun presentPurchaseUrl(
        controller: ProductSearchController,
        purchaseWebUrl: MutableState<String?>,
        url: String,
    ) {
        controller.onResult("h5_presented")
        purchaseWebUrl.value = url
    }
}
