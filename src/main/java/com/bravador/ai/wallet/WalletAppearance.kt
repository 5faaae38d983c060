/*
 * Chooses wallet colors and shows a wallet operation row with its fund status. WalletTheme reads
 * the enclosing Material color scheme and decides light or dark by comparing luminances. It then
 * picks one of two fixed palettes, maps its entries onto eleven scheme roles, and renders the
 * content through HomeV2ComposableLambda with the palette and dark flag. WalletFundStatusRow keeps
 * an order API and a status store across recompositions and reloads the store when the refresh key
 * or flow number changes. It closes both when the row leaves composition and shows a reward status
 * only while the store is idle and error-free.
 */
package com.bravador.ai.wallet

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.colorForMode
import com.bravador.ai.homev2.input.HomeV2ComposableLambda
import com.bravador.ai.savings.FundStatusCache
import com.bravador.ai.savings.FundStatusStore
import com.bravador.ai.savings.SavingsOrderApi

@Composable
fun WalletTheme(
    content: @Composable () -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme

    // Dark when the current background is darker than the text drawn on it.
    val isDarkMode = colorScheme.background.luminance() < colorScheme.onSurface.luminance()

    // With a black background and white onSurface, the background luminance is lower, so the first
    // palette is chosen; with a white background and dark text the comparison fails and the second
    // palette is used.
    val palette =
        if (isDarkMode) {

            WalletPalette(
                page = "#000000",

                card = "#242426",

                input = "#323236",

                primaryText = "#F7F8F8",

                secondaryText = "#D0D6E0",

                actionForeground = "#010102",
            )
        } else {

            WalletPalette(
                page = "#F8F8F9",

                card = "#FFFFFF",

                input = "#F4F4F5",

                primaryText = "#111217",

                secondaryText = "#4E5562",

                actionForeground = "#FFFFFF",
            )
        }

    // Every role below passes the same palette entry for both modes, so the palette picked above
    // alone decides the color.
    val background = colorForMode(
        lightMode = palette.page,
        darkMode = palette.page,
        darkTheme = isDarkMode,
    )

    val surface = colorForMode(
        lightMode = palette.card,
        darkMode = palette.card,
        darkTheme = isDarkMode,
    )

    val surfaceVariant = colorForMode(
        lightMode = palette.page,
        darkMode = palette.page,
        darkTheme = isDarkMode,
    )

    val surfaceContainer = colorForMode(
        lightMode = palette.card,
        darkMode = palette.card,
        darkTheme = isDarkMode,
    )

    val surfaceContainerHigh = colorForMode(
        lightMode = palette.card,
        darkMode = palette.card,
        darkTheme = isDarkMode,
    )

    val surfaceContainerHighest = colorForMode(
        lightMode = palette.input,
        darkMode = palette.input,
        darkTheme = isDarkMode,
    )

    val onBackground = colorForMode(
        lightMode = palette.primaryText,
        darkMode = palette.primaryText,
        darkTheme = isDarkMode,
    )

    val onSurface = colorForMode(
        lightMode = palette.primaryText,
        darkMode = palette.primaryText,
        darkTheme = isDarkMode,
    )

    val onSurfaceVariant = colorForMode(
        lightMode = palette.secondaryText,
        darkMode = palette.secondaryText,
        darkTheme = isDarkMode,
    )

    val primary = colorForMode(
        lightMode = palette.primaryText,
        darkMode = palette.primaryText,
        darkTheme = isDarkMode,
    )

    val onPrimary = colorForMode(
        lightMode = palette.actionForeground,
        darkMode = palette.actionForeground,
        darkTheme = isDarkMode,
    )

    // copy keeps all other scheme roles from the enclosing theme, so only the eleven roles listed
    // here change.
    MaterialTheme(
        colorScheme = colorScheme.copy(
            primary = primary,
            onPrimary = onPrimary,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            onSurfaceVariant = onSurfaceVariant,
            surfaceContainer = surfaceContainer,
            surfaceContainerHigh = surfaceContainerHigh,
            surfaceContainerHighest = surfaceContainerHighest,
        ),
        content = {
            HomeV2ComposableLambda(palette, content, isDarkMode).invoke(currentComposer, 0)
        },
    )
}

@Composable
fun WalletFundStatusRow(
    operation: WalletOperation,
    token: String,
    userId: String,
    refreshKey: Int,
    onOrderClick: (String) -> Unit,
) {
    // Falls back from source to channel and then to the literal "jutuike", so source is never
    // null.
    val source = operation.source ?: operation.channel ?: "jutuike"

    val flowNo = operation.validFlowNo()

    val context = LocalContext.current.applicationContext

    val normalizedBaseUrl = "https://web.wallet.example".trimEnd('/')

    // A change in any of these five keys builds a new client; the old one is closed by the
    // DisposableEffect keyed on api.
    val api =
        remember(
            normalizedBaseUrl,
            token,
            userId,
            source,
            flowNo,
        ) {
            SavingsOrderApi(
                normalizedBaseUrl,
                token,
                source,
                true,
                true,
                4,
            )
        }

    val store =
        remember(
            api,
            userId,
        ) {
            // The store is keyed on api, so a new client also means a new store; the cache is read
            // through the application context taken above.
            FundStatusStore(api) {
                FundStatusCache(context).load(userId, token, normalizedBaseUrl)
            }
        }

    // A change to the store, refreshKey or the flow number cancels any running load and starts a
    // new one; incrementing refreshKey reloads the same operation.
    LaunchedEffect(store, refreshKey, operation.validFlowNo()) {
        store.loadNext(operation)
    }

    // Runs when the row leaves composition or when either key changes; the store is closed before
    // the client it uses.
    DisposableEffect(store, api) {
        onDispose {
            store.close()
            api.close()
        }
    }

    // While a load runs or after a failure the status is null, so the row shows no status rather
    // than the last loaded order's.
    val status =
        if (
            store.loading.value ||
            store.error.value != null
        ) {
            null
        } else {
            store.order.value?.rewardStatus
        }

    WalletOperationRow(
        operation,
        status,
        onOrderClick,
    )
}
