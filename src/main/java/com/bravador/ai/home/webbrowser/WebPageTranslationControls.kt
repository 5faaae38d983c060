/*
 * Builds the page translation UI: a full-width bar in the surface colour and a language picker
 * dialog. The bar hands its content to HomeWebBrowserComposeLambda, passing the state and its
 * three callbacks through unchanged. The dialog's confirm slot renders TranslationLanguageButton
 * with onStart wrapped as an ActionCallback. Its body lists every name in
 * AppConstants.languageNativeNames as a full-width button that reports its position to onSelect.
 * The entry whose position equals index is drawn in the primary colour.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.constants.AppConstants
import navigation.ActionCallback

@Composable
fun WebPageTranslationBar(
    state: WebTranslationUiState,
    onLanguage: () -> Unit,
    onToggle: () -> Unit,
    onRestore: () -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface
    ) {
        HomeWebBrowserComposeLambda(state, onLanguage, onToggle, onRestore).Render()
    }
}

@Composable
fun WebPageTranslationLanguageDialog(
    onSelect: (Any?) -> Unit,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
    showButton: Boolean,
    index: Int
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TranslationLanguageButton(showButton, object : ActionCallback { override fun invoke(): Any = onStart() })
                .invoke(currentComposer, 0)
        },
        title = { HomeWebBrowserLambda7(18).invoke(currentComposer, 0) },
        // The languages as the compiled list (androidx.compose.animation.core.f, case 7) lays them out: one
        // full-width button each, [index] the chosen one.
        text = {
            Column {
                // language is the position in the list, so onSelect and the highlight both work on
                // indices rather than names. An index outside the list highlights no entry.
                AppConstants.languageNativeNames.forEachIndexed { language, name ->
                    TextButton(onClick = { onSelect(language) }, modifier = Modifier.fillMaxWidth()) {
                        Text(name, color = if (language == index) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
        }
    )
}
