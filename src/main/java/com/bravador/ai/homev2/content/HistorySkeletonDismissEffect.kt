/*
 * Asks the bridge to dismiss input whenever the history skeleton presentation blocks the composer.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatHistorySkeletonPresentation

internal fun historySkeletonDismissEffect(
    historySkeletonPresentation: ChatHistorySkeletonPresentation,
    bridge: HomeV2ChatContentBridge,
) {
    // When the composer is not blocked, nothing is called and input is left as it is.
    if (historySkeletonPresentation.blocksComposer) {
        bridge.dismissInput()
    }
}
