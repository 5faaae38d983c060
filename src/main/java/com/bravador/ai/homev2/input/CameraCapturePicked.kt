/*
 * Reads one camera-captured URI through the content resolver into a PickedChatAttachment, passing
 * null for both trailing arguments.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.ChatScreenActions
import com.bravador.ai.chat.PickedChatAttachment

internal fun cameraCapturePicked(
    uri: Uri,
    context: Context,
): PickedChatAttachment =
    ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null)
