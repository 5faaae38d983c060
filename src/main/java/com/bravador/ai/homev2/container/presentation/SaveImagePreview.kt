/*
 * Passes a chat reference to the notice actions' image preview saver and exposes that call as a
 * function value.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.chat.ChatReference
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class SaveImagePreview(
    private val receiver: HomeV2NoticeActions,
) : (ChatReference) -> Unit {
    override operator fun invoke(p0: ChatReference) = receiver.saveImagePreview(p0)
}
