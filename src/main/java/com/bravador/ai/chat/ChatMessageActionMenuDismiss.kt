/*
 * Closes the message action menu by invoking the given dismiss callback.
 */
package com.bravador.ai.chat

import navigation.ActionCallback

fun dismissMessageActionMenu(onDismiss: ActionCallback) {
    onDismiss()
}
