package com.bravador.ai.chat

/** Who wrote a message; the wire form is the lowercase name ("user", "assistant"). */
enum class ChatMessageRole(val wireValue: String) {
    User("user"),
    Assistant("assistant");

    companion object {
        fun fromWire(value: String?): ChatMessageRole =
            if (value.equals("user", ignoreCase = true)) User else Assistant
    }
}
