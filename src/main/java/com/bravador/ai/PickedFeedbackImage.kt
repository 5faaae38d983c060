/*
 * Groups an optional upload, bitmap and error message; each defaults to null.
 */
package com.bravador.ai

import androidx.compose.ui.graphics.ImageBitmap
import com.bravador.ai.chat.ChatAttachmentUpload

internal data class PickedFeedbackImage(
    val upload: ChatAttachmentUpload? = null,
    val image: ImageBitmap? = null,
    val errorMessage: String? = null,
)
