/*
 * Emits a browser_block_composed perf event whose detail line summarizes a browser-use block's
 * ids, expansion, generation and step-loading flags.
 */
package com.bravador.ai.chat

internal fun ChatBrowserUseBlock.logBrowserBlockComposed(expanded: Boolean) {
    // The description is passed as a lambda rather than a finished string, leaving logPerfEvent to
    // decide when to build it.
    logPerfEvent("browser_block_composed") {
        describeBrowserBlock(expanded)
    }
}

private fun ChatBrowserUseBlock.describeBrowserBlock(expanded: Boolean): String {
    return buildString {
        append("messageIdSuffix=").append(shortId(assistantMessageId))
        // The block id suffix is taken from chatId, and both ids go through shortId rather than
        // being logged whole.
        append(" blockIdSuffix=").append(shortId(chatId))
        append(" expanded=").append(expanded)
        append(" generating=").append(isGenerating)
        append(" middleMessages=").append(middleMessages.size)
        append(" hasFirst=").append(firstMessage != null)
        append(" hasLast=").append(lastMessage != null)
        append(" canLoadRemote=").append(canLoadRemoteSteps)
        append(" remoteLoaded=").append(remoteStepsLoaded)
    }
}
