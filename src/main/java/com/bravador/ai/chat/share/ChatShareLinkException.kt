/*
 * Share-link failure carrying its error kind, with no exception message.
 */
package com.bravador.ai.chat.share

internal class ChatShareLinkException(
    val error: ChatShareLinkError,
) : Exception()
