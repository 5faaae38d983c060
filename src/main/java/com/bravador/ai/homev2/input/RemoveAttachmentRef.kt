package com.bravador.ai.homev2.input

/**
 * Callback that takes an attachment id and forwards it to removeResource.
 */
internal class RemoveAttachmentRef(
    private val input: HomeV2InputState,
) : (String) -> Unit {
    override fun invoke(attachmentId: String) {
        input.removeResource(attachmentId)
    }
}
