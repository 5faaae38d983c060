/*
 * Supplies a TextToolbar that never shows anything, so the platform's floating copy/paste menu
 * does not appear for text that uses it. Its status stays Hidden, and both hide and the
 * five-callback showMenu do nothing.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/**
 * 替换掉 Android 平台默认文本浮窗的 [TextToolbar]：状态始终为 Hidden，
 * showMenu 与 hide 均不显示任何内容。
 */
object ChatNoNativeTextToolbar : TextToolbar {
    override val status: TextToolbarStatus = TextToolbarStatus.Hidden

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) = Unit

    /**
     * The overload that takes an autofill callback hands everything to the interface's default
     * implementation instead of doing nothing directly.
     */
    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
        onAutofillRequested: (() -> Unit)?,
    ) = super.showMenu(
        rect,
        onCopyRequested,
        onPasteRequested,
        onCutRequested,
        onSelectAllRequested,
        onAutofillRequested,
    )

    override fun hide() = Unit
}
