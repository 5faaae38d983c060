package com.bravador.ai.home.webbrowser

import androidx.compose.animation.core.f
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun WebPageTranslationBar(
    state: WebTranslationUiState,
    onLanguage: () -> Unit,
    onToggle: () -> Unit,
    onRestore: () -> Unit,
    modifier: Modifier
) {
    // fillMaxWidth is chained after the caller's modifier, so the bar always spans the available
    // width.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface
    ) {
        HomeWebBrowserComposeLambda(state, onLanguage, onToggle, onRestore)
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
    // Back or an outside tap calls onDismiss; starting translation is left to the confirm button's
    // onStart.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TranslationLanguageButton(showButton, onStart)
        },
        title = SearchActionHandler.languageDialogTitle,
        text = { f(onSelect, index, 7) }
    )
}
