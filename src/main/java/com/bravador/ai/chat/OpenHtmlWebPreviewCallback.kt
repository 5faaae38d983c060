/*
 * Opens an HTML preview from a title and content pair. Blank content is ignored. Otherwise the
 * composer keyboard is dismissed and webPreviewRoute is set to a new HtmlPreviewItem, which code
 * observing that state can react to.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class OpenHtmlWebPreviewCallback(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    private val webPreviewRoute: MutableState<BookmarkNode?>,
) : (String, String) -> Unit {
    override fun invoke(title: String, content: String) {
        // Blank covers empty and whitespace-only content. In that case focus, keyboard and route
        // are all left untouched.
        if (content.isBlank()) {
            return
        }
        // Dismissal runs before the route changes, using InactivePage as the reason, so the
        // composer focus flags are updated first.
        ChatScreenActions.dismissComposerKeyboard(
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            reason = ChatComposerKeyboardDismissReason.InactivePage,
        )
        // 标题为空时使用默认标题
        webPreviewRoute.value = HtmlPreviewItem(
            title = title.ifBlank { "组件预览" },
            htmlContent = content,
            returnToUrl = "https://web.app.example",
        )
    }
}
