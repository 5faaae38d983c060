/*
 * Immutable record of one feedback image attachment and its upload state.
 */
package com.bravador.ai

import androidx.compose.ui.graphics.ImageBitmap

data class FeedbackImageAttachment(
    val id: String,
    val title: String,
  val image: ImageBitmap?,
    val status: FeedbackImageUploadStatus,
    val fileId: String?,
)
