package com.bravador.ai.chat

/** Where a file shared into the app came from: the app ("wechat"/"unknown"), the signal that told it, and the intent action. */
data class ChatShareSource(val app: String, val evidence: String, val action: String)
