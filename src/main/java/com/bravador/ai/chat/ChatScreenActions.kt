package com.bravador.ai.chat

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState

/** The chat screen's helpers that its parts call by this name. */
object ChatScreenActions {
    fun showChatToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    fun showToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    /**
     * One picked file as a composer attachment (ChatComposables2.buildAttachment); a missing [name] or [mimeType]
     * is looked up from the content provider.
     */
    fun readPickedAttachment(resolver: ContentResolver, uri: Uri, name: String?, mimeType: String?): PickedChatAttachment {
        val displayName = name ?: runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment.orEmpty()
        return ChatComposables2.buildAttachment(resolver, uri, displayName, mimeType ?: resolver.getType(uri))
    }

    fun setShouldFollowMessages(shouldFollowMessages: MutableState<Boolean>, follow: Boolean) {
        shouldFollowMessages.value = follow
    }
}
