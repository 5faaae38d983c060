/*
 * Maps each document URI to an attachment through the content resolver, keeping input order; an
 * empty URI list yields an empty result.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.ChatScreenActions
import com.bravador.ai.chat.PickedChatAttachment

internal fun documentPickerPicked(
    uris: List<Uri>,
    context: Context,
): List<PickedChatAttachment> =
    uris.map { uri ->
        ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null)
    }
