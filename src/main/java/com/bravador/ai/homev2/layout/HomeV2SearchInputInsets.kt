/*
 * Derives IME insets from the search session. Focus or a pinned selection zeroes the left, top and
 * right sides, and the bottom follows session state before the raw keyboard value.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.bravador.ai.homev2.input.InputUiState
import kotlin.math.max

// IME insets that follow the search session's pinned or focused state instead of the raw keyboard.
@Stable
internal class HomeV2SearchInputInsets(
    private val ime: WindowInsets,
    private val session: InputUiState?,
) : WindowInsets {
    private fun usesBottomOnly(): Boolean =
        session?.isFocused == true || session?.currentSelectedIndex != null

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        if (usesBottomOnly()) 0 else ime.getLeft(density, layoutDirection)

    override fun getTop(density: Density): Int =
        if (usesBottomOnly()) 0 else ime.getTop(density)

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        if (usesBottomOnly()) 0 else ime.getRight(density, layoutDirection)

    override fun getBottom(density: Density): Int {
        val imeBottom = ime.getBottom(density)
        // This is the stored inset written by observeKeyboardSurface; it is zero when there is no
        // session.
        val manualInset = session?.index?.intValue ?: 0
        val selectedIndex = session?.currentSelectedIndex
        val sessionVisible = session?.isVisible ?: false
        return when {
            // Focus wins over a pinned value, so focused with selectedIndex 800 still yields 0.
            session?.isFocused == true -> 0
            selectedIndex != null -> selectedIndex
            // For example, a keyboard bottom of 0 with a stored index of 600 yields 600.
            sessionVisible -> max(imeBottom, manualInset)
            else -> imeBottom
        }
    }
}
