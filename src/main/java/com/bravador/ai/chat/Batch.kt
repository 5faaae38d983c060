package com.bravador.ai.chat

import java.io.File

/**
 * This holds a share-inbox folder, the attachments read from its files and an Analytics value. Equality compares all three.
 */
data class Batch(val folder: File, val attachments: List<PickedChatAttachment>, val analytics: Analytics)
