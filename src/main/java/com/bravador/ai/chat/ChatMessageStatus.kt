package com.bravador.ai.chat

/** Status of a message or sub-message; the wire form is the snake_case name ("tool_calling"). */
enum class ChatMessageStatus(val wireValue: String) {
    Thinking("thinking"),
    Streaming("streaming"),
    ToolCalling("tool_calling"),
    ToolFinished("tool_finished"),
    Finished("finished"),
    Incomplete("incomplete"),
    Cancelled("cancelled"),
    Risky("risky"),
    Error("error");

    /** Still producing output. */
    fun isActive(): Boolean = this == Thinking || this == Streaming || this == ToolCalling

    fun isFinished(): Boolean = this == Finished || this == ToolFinished

    companion object {
        fun fromWire(value: String?): ChatMessageStatus? =
            entries.firstOrNull { it.wireValue.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
    }
}
