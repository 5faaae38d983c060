/*
 * Composable body for the translation dialog, run inside BoxWithConstraints so it can size itself
 * from the available height. It builds the options card with a capped content height, then shows a
 * confirmation card whose labels and confirm action depend on whether translation is running or
 * finished. It overlays a copy button and a copied toast on top when those apply.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import app.ui.dialog.confirmationDialogCard

internal class ChatTranslationContent(
    private val translatedText: String?,
    private val isTranslating: Boolean,
    private val onClose: () -> Unit,
    private val onStart: () -> Unit,
    private val onCopy: () -> Unit,
    private val showCopied: Boolean,
    private val density: Density,
    private val maxHeightState: MutableState<Dp>,
    private val errorMessage: String?,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val onOptionSelected: (Int) -> Unit,
    private val textColor: Color,
    private val indicatorColor: Color,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            // Caps the box height at 480dp and reserves 124dp for the dialog chrome. Example: a
            // 600dp box gives 356dp; a 150dp box gives 26dp, which the next line raises to 50dp.
            val maxHeight = this.maxHeight.coerceAtMost(480.dp) - 124.dp
            val contentMaxHeight = maxHeight.coerceAtLeast(50.dp)
            val card = TranslationOptionsCardContent(
                isTranslating,
                contentMaxHeight,
                translatedText,
                density,
                maxHeightState,
                errorMessage,
                selectedIndex,
                selectedColor,
                onOptionSelected,
                textColor,
                indicatorColor,
            )
            confirmationDialogCard(
                title = "翻译",
                cancelLabel = if (translatedText == null) "取消" else null,
                confirmLabel = when {
                    isTranslating -> "正在翻译"
                    translatedText != null -> "关闭"
                    else -> "开始翻译"
                },
                onDismiss = onClose,
                onConfirm = if (translatedText != null) onClose else onStart,
                confirmEnabled = !isTranslating,
                bodyContent = { with(card) { Content() } },
            )
            // The copy button exists only with a result and is pinned to the top-right corner of
            // the box.
            if (translatedText != null) {
                IconButton(
                    onClick = onCopy,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp)
                        .size(48.dp)
                        .testTag("translation-copy"),
                    content = { CopyIcon(textColor) },
                )
            }
            // The toast is centred and shown for as long as showCopied stays true.
            if (showCopied) {
                ChatScreenActions.showCopiedToast(
                    "复制成功",
                    Modifier
                        .align(Alignment.Center)
                        .testTag("translation-copy-toast"),
                )
            }
        }
    }
}
