package com.bravador.ai.chat

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes the session's directory under every generation directory of the cache root. */
internal suspend fun ChatMarkdownMermaidPreviewCache.removeSession(
    root: File,
    sessionKey: String,
) {
    // A missing or unreadable root lists as null, treated as empty. The session directory is
    // deleted under each generation separately.
    root.listFiles()
        .orEmpty()
        .forEach { generation ->
            withContext(Dispatchers.IO) {
                ChatMarkdownMermaidPreviewDiskCache.deleteUnderLock(
                    File(generation, sessionKey),
                )
            }
        }
}
