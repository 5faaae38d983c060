package com.bravador.ai.chat

/** Upload state of a composer attachment. */
enum class ChatAttachmentStatus {
    Uploading,
    Uploaded,
    Failed,
}
