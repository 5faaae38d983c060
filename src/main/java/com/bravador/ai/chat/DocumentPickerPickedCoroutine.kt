/*
 * Maps each picked URI, in order, to an attachment by reading it through the context's content
 * resolver.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri

internal class DocumentPickerPickedCoroutine(private val uris: List<Uri>, private val context: Context) {
    /**
     * The reads run one after another on the caller's dispatcher.
     */
    suspend fun invoke(): List<PickedChatAttachment> {
        return uris.map { uri ->
            val contentResolver = context.contentResolver
            ChatScreenActions.readPickedAttachment(contentResolver, uri, null, null)
        }
    }
}
