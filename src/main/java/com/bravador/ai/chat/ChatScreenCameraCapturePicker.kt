package com.bravador.ai.chat

import android.content.Context
import android.net.Uri

internal class ChatScreenCameraCapturePicker(
    private val uri: Uri,
    private val context: Context,
) : suspend () -> ChatPhotoPicker.SelectedImage? {
    /**
     * Loads the capture with the same call and null arguments used for picked photos.
     */
    override suspend fun invoke(): ChatPhotoPicker.SelectedImage? =
        context.contentResolver.loadPickedImage(uri, null, null)
}
