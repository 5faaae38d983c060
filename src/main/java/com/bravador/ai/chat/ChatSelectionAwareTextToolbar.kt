/*
 * Wraps another TextToolbar and forwards its status and menus, while an OwnerTracker records
 * whether this owner holds the selection and onSelectionActiveChange reports each change. Showing
 * a menu tries to acquire the owner before the delegate is called. Hiding, releasing, or running a
 * copy or cut callback releases the owner. Paste, select-all and autofill callbacks are passed
 * through unwrapped, so running them leaves the selection held.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

class ChatSelectionAwareTextToolbar(
    private val delegate: TextToolbar,
    private val owner: Any,
    private val coordinator: OwnerTracker,
    private val onSelectionActiveChange: (Boolean) -> Unit,
) : TextToolbar {
    override val status: TextToolbarStatus
        get() = delegate.status

    override fun hide() {
        // Only a successful release reaches the delegate and the listener, so a repeated hide or a
        // hide by a non-owner does nothing.
        if (!coordinator.release(owner)) return
        delegate.hide()
        onSelectionActiveChange(false)
    }

    /**
     * Does the same as hide, for callers that drop the selection without going through the
     * TextToolbar interface.
     */
    internal fun release() {
        if (!coordinator.release(owner)) return
        delegate.hide()
        onSelectionActiveChange(false)
    }

    private inline fun showSelectionMenu(action: () -> Unit) {
        // The listener hears true only when acquire returns true, but the menu is shown either
        // way.
        if (coordinator.acquire(owner)) onSelectionActiveChange(true)
        try {
            action()
        } catch (throwable: Throwable) {
            // If the delegate throws, the acquisition is undone before rethrowing, so the listener
            // is not left reporting an active selection.
            if (coordinator.release(owner)) onSelectionActiveChange(false)
            throw throwable
        }
    }

    // Wraps a menu action so the selection is released once the action has run.
    private fun terminalAction(action: (() -> Unit)?): (() -> Unit)? {
        return action?.let {
            {
                // Runs inside try/finally so the release happens even when the copy or cut
                // callback throws.
                try {
                    it()
                } finally {
                    // Clears lastOwner only when it points at this owner, so a record held by
                    // another owner is kept.
                    if (coordinator.lastOwner == owner) {
                        coordinator.lastOwner = null
                    }
                    if (coordinator.release(owner)) {
                        onSelectionActiveChange(false)
                    }
                }
            }
        }
    }

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) = showSelectionMenu {
        // Only copy and cut end the selection; paste and select-all keep it.
        delegate.showMenu(
            rect,
            terminalAction(onCopyRequested),
            onPasteRequested,
            terminalAction(onCutRequested),
            onSelectAllRequested,
        )
    }

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
        onAutofillRequested: (() -> Unit)?,
    ) = showSelectionMenu {
        // Same wrapping as the shorter overload; autofill passes through unchanged.
        delegate.showMenu(
            rect,
            terminalAction(onCopyRequested),
            onPasteRequested,
            terminalAction(onCutRequested),
            onSelectAllRequested,
            onAutofillRequested,
        )
    }
}
