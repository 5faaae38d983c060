/*
 * Renders the settings about section in two passes of the same class. Kind 0 draws the card and
 * nests a kind-1 copy inside it, and any other kind draws the version row followed by one
 * navigation row per about entry.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.bravador.ai.settings.SettingsAboutPrimaryEntry
import com.bravador.ai.settings.SettingsEntryLists

// kind 0 renders the about card itself, kind 1 renders the rows inside it.
class SettingsAboutContentLambda(
    val appVersion: String,
    val hoistedState: MutableState<*>,
    val onWebsiteClick: () -> Unit,
    val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any) {
        if (this.kind == 0) {
            // The nested copy changes only the kind, so the card and its rows share the same
            // version and click handler.
            val cardContent = SettingsAboutContentLambda(
                appVersion = this.appVersion,
                hoistedState = this.hoistedState,
                onWebsiteClick = this.onWebsiteClick,
                kind = 1,
            )
            AppDispatchers.SettingsCard(
                18,
                PaddingValues(vertical = 6.dp),
            ) {
                cardContent(this)
            }
        } else {
            AppDispatchers.SettingsValueRow(
                title = "\u5f53\u524d\u7248\u672c",
                value = "V" + this.appVersion,
                iconKind = SettingsRowIconKind.Info,
                showTopDivider = true,
                startPadding = 52,
                showBottomDivider = SettingsEntryLists.aboutEntries.isNotEmpty(),
            )
            SettingsEntryLists.aboutEntries.forEachIndexed { index, entry ->
                when (entry) {
                    SettingsAboutPrimaryEntry.Official4 -> {
                        AppDispatchers.SettingsNavigationRow(
                            title = "Bravador\u5b98\u7f51",
                            iconKind = SettingsRowIconKind.Compass,
                            showBottomDivider = index < SettingsEntryLists.aboutEntries.lastIndex,
                            showTopDivider = true,
                            startPadding = 52,
                            onClick = this.onWebsiteClick,
                        )
                    }
                }
            }
        }
    }
}
