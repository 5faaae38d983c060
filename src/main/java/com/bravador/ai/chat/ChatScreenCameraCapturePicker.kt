/*
 * Suspend action that reads the camera capture Uri into a picked attachment, passing null for the
 * last two arguments.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri

internal class ChatScreenCameraCapturePicker(
    private val uri: Uri,
    private val context: Context,
) : suspend () -> PickedChatAttachment {
    override suspend fun invoke(): PickedChatAttachment =
        ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null)
}
