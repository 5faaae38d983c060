package com.bravador.ai.chat

/** Closes the bound receiver when invoked. */
internal class ChatMarkdownMermaidPreviewCacheBind1(
    private val receiver: MermaidPreviewDiskCache,
) : () -> Unit {
    /**
     * Lets closing the cache be passed as a plain function.
     */
    override fun invoke() {
        receiver.close()
    }
}
