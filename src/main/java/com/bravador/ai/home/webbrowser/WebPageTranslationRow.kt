/*
 * Lays out a translation bar inside a flow row: a primary button reflecting the translation state,
 * then a row with an optional action button, a thin divider and a settings button. The
 * primaryLabel and settingsLabel parameters are used as click handlers, and button contents come
 * from WebPageTranslationBarLambda and WebBrowserTextButtonLambdas selected by an integer.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.constants.AppConstants

@Composable
fun FlowRowScope.WebPageTranslationRow(
    primaryLabel: () -> Unit,
    action: WebTranslationUiState,
    onAction: () -> Unit,
    settingsLabel: () -> Unit,
) {
    // A minimum height of 48.dp gives each button a standard touch target. The primary button's
    // description is the language and the status message, not its visible content.
    TextButton(
        onClick = primaryLabel,
        modifier = Modifier
            .heightIn(min = 48.dp)
            .semantics {
                // The spoken text joins the native name looked up by action.language and the
                // status message with a comma.
                this.contentDescription = "${AppConstants.languageNativeNames[action.language]}, ${action.message}"
                role = Role.Button
            },
        content = { WebPageTranslationBarLambda(action, 1).invoke(this) },
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The action button appears only while translation runs, can resume or needs login;
        // otherwise the divider and settings button stand alone.
        if (action.running || action.canResume || action.requiresLogin) {
            TextButton(
                onClick = onAction,
                content = { WebPageTranslationBarLambda(action, 0).invoke(this) },
                modifier = Modifier.heightIn(min = 48.dp),
            )
        }
        VerticalDivider(modifier = Modifier.height(17.dp))
        TextButton(
            onClick = settingsLabel,
            modifier = Modifier
                .heightIn(min = 48.dp)
                .semantics {
                    role = Role.Button
                },
            content = { WebBrowserTextButtonLambdas(2).invoke(this) },
        )
    }
}
