package com.bravador.ai.chat

/** A page the web preview could not load: the title, description and hint it shows, and the Chromium-style error code. */
data class ChatWebLoadError(val url: String, val title: String, val description: String, val hint: String, val errorCode: String)
