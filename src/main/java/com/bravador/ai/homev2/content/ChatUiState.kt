/*
 * Holds chat screen UI values as Compose mutable states so reads in composition follow writes;
 * searchQuery starts empty, isPreviewVisible and isSending false, and the rest null.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.mutableStateOf

class ChatUiState {
    val contextMenu = mutableStateOf<Any?>(null)
    val previewTarget = mutableStateOf<Any?>(null)
    val searchQuery = mutableStateOf("")
    val isPreviewVisible = mutableStateOf(false)
    val isSending = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
    val attachment = mutableStateOf<Any?>(null)
    val webPreviewUrl = mutableStateOf<String?>(null)
    val selectedMessageId = mutableStateOf<String?>(null)
}
