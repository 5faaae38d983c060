/*
 * Updates the host on any change, ignoring the new flag value.
 */
package com.bravador.ai.chat

internal val onPresentationAllowedChanged: (ChatMarkdownMermaidAtomicHost, Boolean) -> Unit
    get() = { host, _ -> host.update() }
