/*
 * Wraps one attachment update as a draft transform that passes its stored id and transform to
 * HomeV2InputState.updateResourceIn.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatAttachment

private class UpdateResourceTransform(
    private val id: String,
    private val transform: (ChatAttachment) -> ChatAttachment,
) : (HomeV2Draft) -> HomeV2Draft {
    override fun invoke(it: HomeV2Draft): HomeV2Draft =
        HomeV2InputState.updateResourceIn(id, transform, it)
}
