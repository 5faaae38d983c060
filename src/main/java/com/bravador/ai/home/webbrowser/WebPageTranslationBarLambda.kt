/*
 * Draws one of two contents for a web page translation bar row from a WebTranslationUiState,
 * chosen by variant.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.constants.AppConstants

internal class WebPageTranslationBarLambda(
    private val translationState: WebTranslationUiState,
    private val variant: Int,
) {
    @Composable
    fun invoke(scope: RowScope) {
        // Variant 0 is the action label; every other variant shows the current language.
        when (variant) {
            0 -> {
                Text(
                    text = when {
                        translationState.requiresLogin -> "登录后翻译"
                        translationState.running -> "停止"
                        else -> "继续翻译"
                    },
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }

            else -> {
                Icon(Icons.Outlined.Translate, null)
                Spacer(Modifier.width(8.dp))
                // language must be a key of languageNativeNames; for any other value the !! throws
                // NullPointerException.
                Text(
                    text = AppConstants.languageNativeNames[translationState.language]!!,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The arrow is a separate Text so it can take the dimmer onSurfaceVariant color.
                Text(" ▾", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
