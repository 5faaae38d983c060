/*
 * Wraps an enabled flag, a highlight flag and a click handler into a callable object that draws
 * one of two Compose text buttons when invoked from a composable. The constructor used fixes the
 * mode for the object's lifetime.
 */
package com.bravador.ai.shopping

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.ActionButtonContent

// Mode 0 is the JD purchase authorization dialog button, any other mode the Bravador space action button.
class ComposeActionButton private constructor(
    private val mode: Int,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val highlighted: Boolean,
) {
    constructor(enabled: Boolean, onClick: () -> Unit, highlighted: Boolean) : this(1, enabled, onClick, highlighted)

    /**
     * The two public constructors differ only in parameter order. (enabled, onClick, highlighted)
     * gives mode 1 and (enabled, highlighted, onClick) gives mode 0, so reordering the arguments
     * switches which button appears.
     */
    constructor(enabled: Boolean, highlighted: Boolean, onClick: () -> Unit) : this(0, enabled, onClick, highlighted)

    @Composable
    operator fun invoke() {
        when (mode) {
            // This button is clickable only when both enabled and highlighted are true. Its label
            // comes from ShoppingComposableSingletons.
            0 -> TextButton(onClick, enabled = enabled && highlighted, content = ShoppingComposableSingletons.buttonLabel)
            else -> TextButton(
                onClick,
                modifier = Modifier.heightIn(min = 48.dp),
                enabled = enabled,
            ) {
                // Here highlighted changes only the content, not whether the button is enabled,
                // and only this branch gets the 48 dp minimum height.
                ActionButtonContent(highlighted)
            }
        }
    }
}
