package com.bravador.ai.chat

/**
 * Only invokes the callback; no menu state is changed here.
 */
fun dismissMessageActionMenu(onDismiss: ActionCallback) {
    onDismiss()
}
