package com.bravador.ai.chat

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the whole cache root on the IO dispatcher. */
internal suspend fun ChatMarkdownMermaidPreviewCache.clearAll(
    root: File,
) {
    // Deletion touches the file system, so it runs on IO.
    withContext(Dispatchers.IO) {
        ChatMarkdownMermaidPreviewDiskCache.deleteUnderLock(root)
    }
}
