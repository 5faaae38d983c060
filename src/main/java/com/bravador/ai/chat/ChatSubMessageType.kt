package com.bravador.ai.chat

/** Kind of a sub-message inside an assistant reply; the wire form is the lowercase name. */
enum class ChatSubMessageType(val wireValue: String) {
    Text("text"),
    Tool("tool"),
    Error("error"),
    SwitchModel("switch_model"),
    Unknown("unknown");

    companion object {
        fun fromWire(value: String?): ChatSubMessageType =
            entries.firstOrNull { it.wireValue.equals(value, ignoreCase = true) } ?: Unknown
    }
}
